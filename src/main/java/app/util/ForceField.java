package app.util;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.LayoutModel;

import java.util.ArrayList;

/**
 * Takes nodes out of a layout model, with their edges, and puts all of them back at once.
 */
public class ForceField {
  private final LayoutModel graph;
  private final ArrayList<GraphNode> nodes = new ArrayList<>();
  private final ArrayList<Edge> edges = new ArrayList<>();

  public ForceField(LayoutModel graph) {
    this.graph = graph;
  }

  /** Takes every node and edge out of the model. */
  public void prepare() {
    for (PortCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
      apply(nc.current());
    }
  }

  /** Takes the node and its edges out of the model. */
  public void apply(GraphNode node) {
    if (!graph.containsNode(node)) {
      return;
    }
    for (EdgeCursor ec = node.edges(); ec.hasNext(); ec.next()) {
      if (graph.containsEdge(ec.current())) {
        edges.add(ec.current());
      }
    }
    nodes.add(node);
    graph.removeNode(node);
  }

  /** Puts every node and edge taken out back into the model, where it is not there already. */
  public void flush() {
    for (GraphNode node : nodes) {
      if (!graph.containsNode(node)) {
        graph.addNode(node);
      }
    }
    for (Edge edge : edges) {
      if (!graph.containsEdge(edge)) {
        graph.addEdge(edge);
      }
    }
    nodes.clear();
    edges.clear();
  }
}
