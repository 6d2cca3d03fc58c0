package app.util;

import java.util.logging.Logger;

/**
 * The library's log.
 */
public final class Log {
  private static final Logger LOG = Logger.getLogger("app");

  private Log() {
  }

  /** Logs a warning. */
  public static void warn(Object message) {
    LOG.warning(String.valueOf(message));
  }
}
