package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.PortCursor;
import app.layout.LayoutModel;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Splits a layout model into groups: the connected parts with at least one edge.
 */
public final class Selections {
  private Selections() {
  }

  /**
   * Returns the node groups of the model, each a connected part with at least two nodes, in the
   * order of their first nodes. A group starts with its first node in the model's order.
   */
  public static NodeList[] nodeSelections(LayoutModel graph) {
    ArrayList<NodeList> groups = new ArrayList<>();
    HashSet<GraphNode> seen = new HashSet<>();
    for (PortCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
      GraphNode start = nc.current();
      if (!seen.add(start)) {
        continue;
      }
      NodeList group = new NodeList(start);
      for (int i = 0; i < group.size(); i++) {
        GraphNode v = (GraphNode) group.get(i);
        for (EdgeCursor ec = v.edges(); ec.hasNext(); ec.next()) {
          GraphNode w = ec.current().opposite(v);
          if (graph.containsEdge(ec.current()) && graph.containsNode(w) && seen.add(w)) {
            group.append(w);
          }
        }
      }
      if (group.size() > 1) {
        groups.add(group);
      }
    }
    return groups.toArray(new NodeList[0]);
  }

  /** Returns for each node group the edges of the model between its nodes. */
  public static EdgeList[] edgeSelections(LayoutModel graph, NodeList[] groups) {
    EdgeList[] result = new EdgeList[groups.length];
    for (int i = 0; i < groups.length; i++) {
      result[i] = new EdgeList();
      HashSet<Object> members = new HashSet<>(groups[i]);
      for (PortCursor nc = groups[i].nodes(); nc.hasNext(); nc.next()) {
        for (EdgeCursor ec = nc.current().edges(); ec.hasNext(); ec.next()) {
          Edge e = ec.current();
          if (e.source() == nc.current() && members.contains(e.target()) && graph.containsEdge(e)) {
            result[i].append(e);
          }
        }
      }
    }
    return result;
  }
}
