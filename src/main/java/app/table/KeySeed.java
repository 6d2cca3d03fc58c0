package app.table;

/**
 * Stand-in for a key helper of the code's string hiding: it mixes its arguments into a number and
 * decodes nothing. The numbers only feed unused locals.
 */
public final class KeySeed {
  private final long seed;

  private KeySeed(long seed) {
    this.seed = seed;
  }

  public static KeySeed of(long a, long b, Object context) {
    return new KeySeed(a * 31 ^ b);
  }

  public long derive(long salt) {
    return seed ^ salt;
  }
}
