package app.util;

import java.awt.geom.Point2D;

/**
 * Small helpers for java.awt.geom values.
 */
public final class Geometry {
  private Geometry() {
  }

  /** Returns a new point at the same place. */
  public static Point2D copy(Point2D p) {
    return new Point2D.Double(p.getX(), p.getY());
  }
}
