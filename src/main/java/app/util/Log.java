package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The library's log: messages go to the <code>java.util.logging</code> logger named "app".
 */
public final class Log {
  private static final Logger LOGGER = Logger.getLogger("app");

  private Log() {
  }

  /** Logs an informative message. */
  public static void info(String message) {
    LOGGER.info(message);
  }

  /** Logs a warning; the message is the object's string form. */
  public static void warn(Object message) {
    LOGGER.log(Level.WARNING, String.valueOf(message));
  }
}
