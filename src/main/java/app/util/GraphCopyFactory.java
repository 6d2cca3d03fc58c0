package app.util;

import app.graph.Edge;
import app.graph.GraphContext;
import app.graph.GraphNode;

import java.util.Map;

/**
 * Copies nodes and edges from one graph into another.
 */
public interface GraphCopyFactory {
  /** Creates a copy of <code>node</code> in the target graph. */
  GraphNode copyNode(GraphContext target, GraphNode node);

  /** Creates a copy of <code>edge</code> between the given nodes of the target graph. */
  Edge copyEdge(GraphContext target, GraphNode source, GraphNode targetNode, Edge edge);

  /** Creates an empty graph that copies can be made into. */
  GraphContext createGraph();

  /** Called before the elements are copied. */
  void preCopy(GraphContext target, GraphContext source);

  /** Called after the elements are copied, with the maps from originals to copies. */
  void postCopy(GraphContext target, GraphContext source, Map nodes, Map edges);
}
