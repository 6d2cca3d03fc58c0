package app.util;

/**
 * The version of this library, as written into the documents it creates.
 */
public final class VersionInfo {
  private static final String VERSION = "1.0";

  private VersionInfo() {
  }

  public static String getVersion() {
    return VERSION;
  }
}
