/*
 * Copies a graph by handing each node, and each edge with its already copied end nodes, to that
 * element's own createCopy. New graphs are plain GraphContext instances, and the hooks run before
 * and after copying do nothing.
 */
package app.layout;

import app.graph.Edge;
import app.graph.GraphContext;
import app.graph.GraphNode;
import app.util.GraphCopyFactory;

import java.util.Map;

/**
 * Copies elements through their own <code>createCopy</code> methods.
 */
public class DefaultCopyFactory implements GraphCopyFactory {

  public GraphNode copyNode(GraphContext target, GraphNode node) {
    return node.createCopy(target);
  }

  public Edge copyEdge(GraphContext target, GraphNode source, GraphNode targetNode, Edge edge) {
    return edge.createCopy(target, source, targetNode);
  }

  public GraphContext createGraph() {
    return new GraphContext();
  }

  public void preCopy(GraphContext target, GraphContext source) {
  }

  public void postCopy(GraphContext target, GraphContext source, Map nodes, Map edges) {
  }
}
