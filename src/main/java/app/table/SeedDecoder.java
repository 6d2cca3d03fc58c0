package app.table;

/**
 * Stand-in for a key helper of the code's string hiding: it mixes its arguments into a number and
 * decodes nothing. The numbers only feed unused locals and the licence classes.
 */
public final class SeedDecoder {
  private final long seed;

  private SeedDecoder(long seed) {
    this.seed = seed;
  }

  public static SeedDecoder create(long a, long b, Object context) {
    return new SeedDecoder(a * 31 ^ b);
  }

  public static SeedDecoder forSeeds(long a, long b, Object context) {
    return create(a, b, context);
  }

  public static SeedDecoder decode(long a, long b, Class context) {
    return create(a, b, context);
  }

  public long derive(long salt) {
    return seed ^ salt;
  }

  public long decode(long salt) {
    return derive(salt);
  }

  public long advance(long salt) {
    return derive(salt);
  }
}
