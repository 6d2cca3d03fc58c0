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

  /** Returns the point of the segment from (x1, y1) to (x2, y2) nearest to (px, py). */
  public static Point2 nearestPointOnSegment(double px, double py, double x1, double y1, double x2, double y2) {
    double dx = x2 - x1;
    double dy = y2 - y1;
    double lengthSq = dx * dx + dy * dy;
    double t = lengthSq == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / lengthSq;
    t = Math.max(0, Math.min(1, t));
    return new Point2(x1 + t * dx, y1 + t * dy);
  }
}
