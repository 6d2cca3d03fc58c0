package app.table;

import app.graph.Edge;
import app.graph.GraphNode;
import app.layout.EdgeLayout;
import app.layout.LayoutSupport;
import app.layout.NodeLayout;

/**
 * Gives the layouts of a realized graph: its node and edge realizers.
 */
class RealizedLayoutSupport implements LayoutSupport {
  private final RealizedGraph graph;

  RealizedLayoutSupport(RealizedGraph graph, Object unused) {
    this.graph = graph;
  }

  public NodeLayout getNodeLayout(GraphNode v) {
    return graph.getNodeRealizer(v);
  }

  public EdgeLayout getEdgeLayout(Edge e) {
    return graph.getEdgeRealizer(e);
  }
}
