package app.graph;

import java.util.ArrayList;

/**
 * A node of a {@link GraphContext}. A new node is added to its graph at once.
 */
public class GraphNode {
  GraphContext graph;
  int index = -1;
  final ArrayList<Edge> outEdges = new ArrayList<>();
  final ArrayList<Edge> inEdges = new ArrayList<>();

  public GraphNode(GraphContext graph) {
    this.graph = graph;
    graph.addNode(this);
  }

  /** Returns the graph this node was created in. */
  public GraphContext getGraph() {
    return graph;
  }

  /** Returns the position of this node in its graph's node sequence, or -1 if it is hidden. */
  public int index() {
    return index;
  }

  /** Returns a cursor over the edges at this node, outgoing ones first; a self-loop comes once. */
  public EdgeCursor edges() {
    ArrayList<Edge> all = new ArrayList<>(outEdges);
    for (Edge e : inEdges) {
      if (e.source != this) {
        all.add(e);
      }
    }
    return new EdgeCursor(all.toArray());
  }

  /** Creates a node like this one in the given graph. */
  public GraphNode createCopy(GraphContext g) {
    return g.createNode();
  }

  public String toString() {
    return "#" + index;
  }
}
