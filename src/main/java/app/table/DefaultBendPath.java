package app.table;

/**
 * The default edge realizer: a polyline through the bends, whose corners may be drawn rounded.
 */
public class DefaultBendPath extends BendPath {
  private boolean smoothBends;

  public DefaultBendPath() {
  }

  public DefaultBendPath(BendPath other) {
    super(other);
    if (other instanceof DefaultBendPath) {
      smoothBends = ((DefaultBendPath) other).smoothBends;
    }
  }

  public BendPath createCopy() {
    return new DefaultBendPath(this);
  }

  /** Returns whether the corners at the bends are drawn rounded. */
  public boolean isSmoothBends() {
    return smoothBends;
  }

  public void setSmoothBends(boolean smoothBends) {
    this.smoothBends = smoothBends;
  }
}
