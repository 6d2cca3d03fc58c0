package app.table;

/**
 * An edge path drawn as cubic Bezier curves whose control points are the bends.
 */
public class BezierPath extends BendPath {
  public BezierPath() {
  }

  public BezierPath(BendPath other) {
    super(other);
  }

  public BendPath createCopy() {
    return new BezierPath(this);
  }
}
