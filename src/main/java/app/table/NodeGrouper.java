package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.PortCursor;

/**
 * Places new nodes among the nodes they are connected to.
 */
public final class NodeGrouper {
  private NodeGrouper() {
  }

  /** Centres each node of the list at the mean of the centres of its neighbours, if it has any. */
  public static void group(RealizedGraph graph, NodeList nodes) {
    for (PortCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      GraphNode v = nc.node();
      double x = 0;
      double y = 0;
      int count = 0;
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        GraphNode other = e.source() == v ? e.target() : e.target() == v ? e.source() : v;
        if (other != v) {
          x += graph.getCenterX(other);
          y += graph.getCenterY(other);
          count++;
        }
      }
      if (count > 0) {
        graph.setCenter(v, x / count, y / count);
      }
    }
  }
}
