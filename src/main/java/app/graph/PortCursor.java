package app.graph;

/**
 * A cursor over nodes.
 */
public class PortCursor extends ElementCursor {
  public PortCursor(Object[] nodes) {
    super(nodes);
  }

  /** Returns the node the cursor points at. */
  public GraphNode node() {
    return (GraphNode) super.current();
  }

  public GraphNode current() {
    return node();
  }
}
