package app.table;

import java.awt.geom.Point2D;

/**
 * A box that points are kept in. A new box has no bounds on any side.
 */
class BoundsBox {
  private double minX = Double.NEGATIVE_INFINITY;
  private double minY = Double.NEGATIVE_INFINITY;
  private double maxX = Double.POSITIVE_INFINITY;
  private double maxY = Double.POSITIVE_INFINITY;

  double getMinX() {
    return minX;
  }

  void setMinX(double minX) {
    this.minX = minX;
  }

  double getMinY() {
    return minY;
  }

  void setMinY(double minY) {
    this.minY = minY;
  }

  double getMaxX() {
    return maxX;
  }

  void setMaxX(double maxX) {
    this.maxX = maxX;
  }

  double getMaxY() {
    return maxY;
  }

  void setMaxY(double maxY) {
    this.maxY = maxY;
  }

  /** Moves the point into the box, in place. */
  void clamp(Point2D.Double p) {
    p.x = Math.max(minX, Math.min(maxX, p.x));
    p.y = Math.max(minY, Math.min(maxY, p.y));
  }

  boolean contains(double x, double y) {
    return x >= minX && x <= maxX && y >= minY && y <= maxY;
  }
}
