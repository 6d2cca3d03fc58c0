package app.table;

/**
 * An edge path drawn as a spline through its bends.
 */
public class SplinePath extends BendPath {
  public SplinePath() {
  }

  public SplinePath(BendPath other) {
    super(other);
  }

  public BendPath createCopy() {
    return new SplinePath(this);
  }
}
