package app.table;

import app.graph.GraphNode;

/**
 * Selection steps shared by the graph and its editors.
 */
public class SelectionHelper {
  /** Selects the node. */
  public static void selectNode(RealizedGraph graph, GraphNode v) {
    graph.setNodeSelected(v, true);
  }
}
