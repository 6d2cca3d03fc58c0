package app.table;

/**
 * The default edge realizer: a polyline through the bends, whose corners may be drawn rounded.
 */
public class DefaultBendPath extends BendPath {
  public DefaultBendPath() {
  }

  public DefaultBendPath(BendPath other) {
    super(other);
  }

  public BendPath createCopy() {
    return new DefaultBendPath(this);
  }
}
