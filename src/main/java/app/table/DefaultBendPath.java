package app.table;

/**
 * The default edge realizer: a polyline through the bends.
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
