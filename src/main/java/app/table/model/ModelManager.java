package app.table.model;

import app.graph.GraphContext;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.PortCursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The node hierarchy of a graph. A node may be a group node, whose children are other nodes of
 * the same graph, or a folder node, whose content is a graph of its own; every other node is plain.
 */
public class ModelManager {
  private final Map<GraphNode, GraphNode> parents = new HashMap<>();
  private final Set<GraphNode> groups = new HashSet<>();
  private final Map<GraphNode, GraphContext> folders = new HashMap<>();

  /** Returns the parent of the node, or <code>null</code> for a top level node. */
  public GraphNode mirror(GraphNode v) {
    return parents.get(v);
  }

  /** Makes the nodes children of <code>parent</code>, or top level nodes if it is <code>null</code>. */
  public void reattach(NodeList nodes, GraphNode parent) {
    for (PortCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      if (parent == null) {
        parents.remove(nc.node());
      } else {
        parents.put(nc.node(), parent);
      }
    }
  }

  /** Returns whether the node is a group node. */
  public boolean isDouble(GraphNode v) {
    return groups.contains(v);
  }

  /** Returns whether the node is a folder node. */
  public boolean isSingle(GraphNode v) {
    return folders.containsKey(v);
  }

  /** Returns the content graph of a folder node, or <code>null</code>. */
  public GraphContext saveLayer(GraphNode v) {
    return folders.get(v);
  }

  /** Makes the node a folder node with the given content graph. */
  public void restoreLayer(GraphNode v, GraphContext content) {
    groups.remove(v);
    folders.put(v, content);
  }

  /** Makes the node a plain node; its children keep it as their parent. */
  public void clearLayer(GraphNode v) {
    groups.remove(v);
    folders.remove(v);
  }

  /** Makes the node a group node. */
  public void applyLayer(GraphNode v) {
    folders.remove(v);
    groups.add(v);
  }
}
