package app.table;

import app.geom.Point2;

import java.awt.geom.Rectangle2D;

/**
 * Gives the point an edge end moves to. No box is kept, so nothing is clipped.
 */
final class Clipper {
  Clipper(Rectangle2D box) {
  }

  /** Returns a copy of <code>to</code>, the end of a move from <code>from</code>. */
  Point2 clip(Point2 from, Point2 to) {
    return new Point2(to.x, to.y);
  }
}
