package app.table;

/**
 * The default node realizer: a rectangular box.
 */
public class DefaultNodeBox extends NodeBox {
  public DefaultNodeBox() {
  }

  public DefaultNodeBox(NodeBox other) {
    super(other);
  }

  public NodeBox createCopy() {
    return new DefaultNodeBox(this);
  }
}
