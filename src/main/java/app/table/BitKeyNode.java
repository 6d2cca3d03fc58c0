package app.table;

/**
 * Stand-in for a key helper of the code's string hiding: it mixes its arguments into a number and
 * decodes nothing. The numbers only feed unused fields and locals.
 */
public final class BitKeyNode {
  private final long seed;

  private BitKeyNode(long seed) {
    this.seed = seed;
  }

  public static BitKeyNode joinNodes(long a, long b, Object context) {
    return new BitKeyNode(a * 31 ^ b);
  }

  public long advance(long salt) {
    return seed ^ salt;
  }
}
