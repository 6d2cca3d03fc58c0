package app.table;

import app.geom.Point2;

/**
 * The source or target end of an edge path. Two are equal when they are the same end of the same
 * path. Its value is the point the end moves to; its handler moves the end there.
 */
final class EdgeEnd {
  private final BendPath path;
  private final boolean source;
  private Point2 value;
  private Handler handler;

  private EdgeEnd(BendPath path, boolean source) {
    this.path = path;
    this.source = source;
  }

  static EdgeEnd ofSource(BendPath path) {
    return new EdgeEnd(path, true);
  }

  static EdgeEnd ofTarget(BendPath path) {
    return new EdgeEnd(path, false);
  }

  /** Returns the x of the end point in world coordinates. */
  double getX() {
    return point().x;
  }

  /** Returns the y of the end point in world coordinates. */
  double getY() {
    return point().y;
  }

  private Point2 point() {
    return source ? path.sourcePoint() : path.targetPoint();
  }

  /** Moves the end to the world point, keeping it as an offset from its node's centre. */
  void setLocation(double x, double y) {
    NodeBox box = source ? path.sourceRealizer() : path.targetRealizer();
    Point2 p = box == null ? new Point2(x, y) : new Point2(x - box.getCenterX(), y - box.getCenterY());
    if (source) {
      path.setSourcePoint(p);
    } else {
      path.setTargetPoint(p);
    }
  }

  /** Sets the point the end moves to. */
  void setValue(Point2 value) {
    this.value = value;
  }

  /**
   * Returns the handler that moves the end from where it was when the handler was first asked for
   * to its value. It is a {@link Transition} and a {@link PathFunction}.
   */
  Transition handler() {
    if (handler == null) {
      handler = new Handler(new Point2(getX(), getY()));
    }
    return handler;
  }

  public boolean equals(Object o) {
    return o instanceof EdgeEnd && ((EdgeEnd) o).path == path && ((EdgeEnd) o).source == source;
  }

  public int hashCode() {
    return System.identityHashCode(path) * 2 + (source ? 1 : 0);
  }

  private final class Handler implements Transition, PathFunction, PathFunction.Solver {
    private final Point2 start;

    Handler(Point2 start) {
      this.start = start;
    }

    public void interpolate(double a, double b) {
      if (value != null) {
        setLocation(a * start.x + b * value.x, a * start.y + b * value.y);
      }
    }

    public PathFunction.Solver solver() {
      return this;
    }

    /** The value of an end at a point is that point. */
    public Point2 solve(double x, double y) {
      return new Point2(x, y);
    }
  }
}
