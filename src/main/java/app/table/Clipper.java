package app.table;

import app.geom.Point2;

import java.awt.geom.Rectangle2D;

/**
 * Keeps the way of an edge end in a box: an end moving out of the box stops at its border. Without
 * a box nothing is clipped.
 */
final class Clipper {
  private final Rectangle2D box;

  Clipper(Rectangle2D box) {
    this.box = box;
  }

  /** Returns how far an end moving from <code>from</code> to <code>to</code> gets inside the box. */
  Point2 clip(Point2 from, Point2 to) {
    if (box == null || box.contains(to)) {
      return new Point2(to.x, to.y);
    }
    double dx = to.x - from.x;
    double dy = to.y - from.y;
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {from.x - box.getMinX(), box.getMaxX() - from.x,
        from.y - box.getMinY(), box.getMaxY() - from.y};
    double lo = 0;
    double hi = 1;
    for (int i = 0; i < 4; i++) {
      if (p[i] == 0) {
        if (q[i] < 0) {
          return new Point2(from.x, from.y);
        }
      } else if (p[i] < 0) {
        lo = Math.max(lo, q[i] / p[i]);
      } else {
        hi = Math.min(hi, q[i] / p[i]);
      }
    }
    return lo > hi ? new Point2(from.x, from.y) : new Point2(from.x + hi * dx, from.y + hi * dy);
  }
}
