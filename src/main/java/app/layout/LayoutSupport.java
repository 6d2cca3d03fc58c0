package app.layout;

import app.graph.Edge;
import app.graph.GraphNode;

/**
 * Gives the layouts of a graph's elements.
 */
public interface LayoutSupport {
  NodeLayout getNodeLayout(GraphNode v);

  EdgeLayout getEdgeLayout(Edge e);
}
