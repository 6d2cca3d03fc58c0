package app.geom;

import java.awt.geom.Point2D;

/**
 * A point in world coordinates.
 */
public class Point2 extends Point2D.Double {
  public Point2(double x, double y) {
    super(x, y);
  }

  /** Returns the x coordinate. */
  public double x() {
    return x;
  }

  /** Returns the y coordinate. */
  public double y() {
    return y;
  }
}
