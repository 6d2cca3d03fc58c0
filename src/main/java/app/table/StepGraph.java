package app.table;

import app.graph.GraphContext;
import app.graph.GraphNode;
import app.graph.PortCursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The graph a {@link StepSequence} walks: its nodes in order from a start node, and the nodes at
 * which a batch of nodes ends.
 */
final class StepGraph {
  final GraphContext graph;
  private final Collection breakpoints;

  StepGraph(GraphContext graph, Collection breakpoints) {
    this.graph = graph;
    this.breakpoints = breakpoints;
  }

  /** Returns the node to start at: the given node, or the first node of the graph, or <code>null</code>. */
  GraphNode startOf(Object start) {
    if (start instanceof GraphNode) {
      return (GraphNode) start;
    }
    PortCursor c = graph.nodes();
    return c.ok() ? c.node() : null;
  }

  /** Returns an iterator over all nodes in node order, from <code>first</code> on and then from the beginning. */
  Iterator iteratorOf(GraphNode first) {
    List order = new ArrayList();
    if (first != null) {
      for (PortCursor c = graph.nodes(); c.ok(); c.next()) {
        order.add(c.node());
      }
      Collections.rotate(order, -first.index());
    }
    return order.iterator();
  }

  /** Returns whether a batch of nodes ends at the node. */
  boolean isBreakpoint(GraphNode v) {
    return breakpoints.contains(v);
  }
}
