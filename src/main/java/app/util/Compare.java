package app.util;

/**
 * Comparisons for comparators: negative, zero or positive as the first value is smaller, equal or
 * larger.
 */
public final class Compare {
  private Compare() {
  }

  public static int compareDoubles(double first, double second) {
    return Double.compare(first, second);
  }

  public static int compareInts(int first, int second) {
    return Integer.compare(first, second);
  }
}
