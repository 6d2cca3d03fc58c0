package app.table;

/**
 * A debug switch that nothing sets; code tests it to run on past its normal exits.
 */
public final class DebugFlags {
  public static boolean enabled;

  private DebugFlags() {
  }
}
