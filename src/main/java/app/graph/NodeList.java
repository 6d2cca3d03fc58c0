package app.graph;

/**
 * A list of nodes.
 */
public class NodeList extends ElementList {
  public NodeList() {
  }

  /** Creates a list that holds the given node. */
  public NodeList(GraphNode v) {
    append(v);
  }

  /** Returns a cursor over the nodes of the list. */
  public PortCursor nodes() {
    return new PortCursor(toArray());
  }

  /** Returns the first node of the list. */
  public GraphNode firstNode() {
    return (GraphNode) first();
  }
}
