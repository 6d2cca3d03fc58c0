package app.geom;

/**
 * A vector in world coordinates.
 */
public final class Vector2 {
  private final double dx;
  private final double dy;

  public Vector2(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  /** Creates the vector that leads from <code>from</code> to <code>to</code>. */
  public Vector2(Point2 to, Point2 from) {
    this(to.x - from.x, to.y - from.y);
  }

  public double dx() {
    return dx;
  }

  public double dy() {
    return dy;
  }

  public double length() {
    return Math.sqrt(dx * dx + dy * dy);
  }
}
