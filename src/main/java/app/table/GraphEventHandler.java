package app.table;

import app.graph.EdgeCursor;
import app.graph.PortCursor;

/**
 * An application's handler for the nodes and edges a graph hands to it, for example before their
 * selected parts are deleted.
 */
public interface GraphEventHandler {
  void handleNodes(RealizedGraph graph, PortCursor nodes);

  void handleEdges(RealizedGraph graph, EdgeCursor edges);
}
