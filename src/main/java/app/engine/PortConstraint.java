package app.engine;

/**
 * Tells on which side of its node an edge end may meet the node, and whether the port it has now
 * must stay (a strong constraint).
 */
public final class PortConstraint {
  public static final byte ANY_SIDE = 0;
  public static final byte NORTH = 1;
  public static final byte SOUTH = 2;
  public static final byte EAST = 4;
  public static final byte WEST = 8;

  private final byte side;
  private final boolean strong;

  private PortConstraint(byte side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  /** Returns a constraint for the side, one of the constants of this class. */
  public static PortConstraint create(byte side, boolean strong) {
    return new PortConstraint(side, strong);
  }

  public byte getSide() {
    return side;
  }

  public boolean isStrong() {
    return strong;
  }
}
