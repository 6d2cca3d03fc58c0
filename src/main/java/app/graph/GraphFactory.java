package app.graph;

/**
 * Creates graphs and their elements from a saved state. The method pairs are two names for the
 * same step; an implementation overrides one of each pair.
 */
public interface GraphFactory {

  /** Creates a graph for the given state. */
  default GraphContext createGraphFrom(Object state) {
    return createContext(state);
  }

  /** Creates a node in the target graph for the given state. */
  default GraphNode createNode(GraphContext target, Object state) {
    return getRootNode(target, state);
  }

  /** Creates an edge between the given nodes for the given state. */
  default Edge createEdge(GraphContext target, GraphNode source, GraphNode targetNode, Object state) {
    return getEdgeNode(target, source, targetNode, state);
  }

  default GraphContext createContext(Object state) {
    return createGraphFrom(state);
  }

  default GraphNode getRootNode(GraphContext target, Object state) {
    return createNode(target, state);
  }

  default Edge getEdgeNode(GraphContext target, GraphNode source, GraphNode targetNode, Object state) {
    return createEdge(target, source, targetNode, state);
  }
}
