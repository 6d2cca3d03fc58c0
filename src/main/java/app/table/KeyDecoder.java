package app.table;

/**
 * Stand-in for a key helper of the code's string hiding: it mixes its arguments into a number and
 * decodes nothing. The numbers only feed unused locals.
 */
public final class KeyDecoder {
  private final long seed;

  private KeyDecoder(long seed) {
    this.seed = seed;
  }

  public static KeyDecoder create(long a, long b, Object context) {
    return new KeyDecoder(a * 31 ^ b);
  }

  public long decode(long salt) {
    return seed ^ salt;
  }
}
