package app.table;

import app.geom.Point2;

/**
 * Refers to an end of a bend path: the node box the end lies on, and the end's offset from the
 * box's centre. {@link #first(BendPath)} and {@link #last(BendPath)} make the references to the
 * source and the target end.
 */
final class BoxFactory {
  private final BendPath path;
  private final boolean source;

  private BoxFactory(BendPath path, boolean source) {
    this.path = path;
    this.source = source;
  }

  /** Returns the reference to the source end of the path. */
  static BoxFactory first(BendPath path) {
    return new BoxFactory(path, true);
  }

  /** Returns the reference to the target end of the path. */
  static BoxFactory last(BendPath path) {
    return new BoxFactory(path, false);
  }

  /** Returns the node box at this end, or <code>null</code> if the path's edge is in no graph. */
  NodeBox getBox() {
    return source ? path.sourceRealizer() : path.targetRealizer();
  }

  /** Frees the end from its node port and places it at the offset from the box's centre. */
  void setOffset(double dx, double dy) {
    if (source) {
      NodePort.setSourcePort(null, path);
      path.setSourcePoint(new Point2(dx, dy));
    } else {
      NodePort.setTargetPort(null, path);
      path.setTargetPoint(new Point2(dx, dy));
    }
  }
}
