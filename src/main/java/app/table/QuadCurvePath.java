package app.table;

/**
 * An edge path drawn as quadratic curves through its bends. The straightness, from 0 to 1, says
 * how closely the curve keeps to the straight segments.
 */
public class QuadCurvePath extends BendPath {
  private float straightness = 0.1f;

  public QuadCurvePath() {
  }

  /** Creates a path like <code>other</code>, bound to no edge; the straightness comes from a QuadCurvePath. */
  public QuadCurvePath(BendPath other) {
    super(other);
    if (other instanceof QuadCurvePath) {
      straightness = ((QuadCurvePath) other).straightness;
    }
  }

  public BendPath createCopy() {
    return new QuadCurvePath(this);
  }

  public float getStraightness() {
    return straightness;
  }

  public void setStraightness(float straightness) {
    this.straightness = straightness;
  }
}
