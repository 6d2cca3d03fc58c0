package app.graph;

/**
 * A cursor over edges.
 */
public class EdgeCursor extends ElementCursor {
  public EdgeCursor(Object[] edges) {
    super(edges);
  }

  /** Returns the edge the cursor points at. */
  public Edge edge() {
    return (Edge) super.current();
  }

  public Edge current() {
    return edge();
  }
}
