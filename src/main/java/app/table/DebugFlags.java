package app.table;

/**
 * A guard that nothing sets; code tests it to leave early.
 */
public final class DebugFlags {
  public static boolean enabled;

  private DebugFlags() {
  }
}
