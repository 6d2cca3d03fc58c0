package app.graph;

/**
 * A list of edges.
 */
public class EdgeList extends ElementList {
  public EdgeList() {
  }

  /** Creates a list that holds the given edge. */
  public EdgeList(Edge e) {
    append(e);
  }

  /** Returns a cursor over the edges of the list. */
  public EdgeCursor edges() {
    return new EdgeCursor(toArray());
  }
}
