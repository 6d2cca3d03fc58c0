package app.graph;

/**
 * A directed edge of a {@link GraphContext}. A new edge is added to its graph at once.
 */
public class Edge {
  GraphContext graph;
  GraphNode source;
  GraphNode target;
  int index = -1;

  /**
   * Creates an edge from <code>source</code> to <code>target</code>. Each end is placed among the
   * edges of its node {@link GraphContext#BEFORE} or {@link GraphContext#AFTER} the given reference
   * edge, or last if the reference edge is <code>null</code>.
   */
  public Edge(GraphContext graph, GraphNode source, Edge sourceRef, GraphNode target, Edge targetRef,
      int sourceDir, int targetDir) {
    this.graph = graph;
    this.source = source;
    this.target = target;
    graph.addEdge(this, sourceRef, sourceDir, targetRef, targetDir);
  }

  public GraphNode source() {
    return source;
  }

  public GraphNode target() {
    return target;
  }

  /** Returns the end other than <code>v</code>; for a self-loop, <code>v</code> itself. */
  public GraphNode opposite(GraphNode v) {
    return v == source ? target : source;
  }

  /** Returns the graph this edge was created in. */
  public GraphContext getGraph() {
    return graph;
  }

  /** Returns the position of this edge in its graph's edge sequence, or -1 if it is hidden. */
  public int index() {
    return index;
  }

  public boolean isSelfLoop() {
    return source == target;
  }

  /** Creates an edge like this one between the given nodes of another graph. */
  public Edge createCopy(GraphContext g, GraphNode source, GraphNode target) {
    return g.createEdge(source, target);
  }

  /**
   * Called after the edge has been removed from its graph.
   */
  protected void onRemove() {
  }

  public String toString() {
    return "(" + source + ", " + target + ")";
  }
}
