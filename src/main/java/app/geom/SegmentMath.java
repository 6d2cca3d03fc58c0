package app.geom;

/**
 * Geometry of points and lines.
 */
public final class SegmentMath {
  private SegmentMath() {
  }

  /**
   * Returns the point of the line through A and B that is nearest to P, that is P projected onto
   * the line. If A and B coincide, returns A.
   */
  public static Point2 intersect(double px, double py, double ax, double ay, double bx, double by) {
    double dx = bx - ax;
    double dy = by - ay;
    double len2 = dx * dx + dy * dy;
    if (len2 == 0) {
      return new Point2(ax, ay);
    }
    double s = ((px - ax) * dx + (py - ay) * dy) / len2;
    return new Point2(ax + s * dx, ay + s * dy);
  }
}
