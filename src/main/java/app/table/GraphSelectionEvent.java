package app.table;

import java.util.EventObject;

/**
 * Tells that the selected state of an element of a graph changed.
 */
public class GraphSelectionEvent extends EventObject {
  private final Object subject;

  public GraphSelectionEvent(RealizedGraph graph, Object subject) {
    super(graph);
    this.subject = subject;
  }

  public RealizedGraph getGraph() {
    return (RealizedGraph) getSource();
  }

  /** Returns the element whose selected state changed. */
  public Object getSubject() {
    return subject;
  }

  /** Returns whether the element is a node. */
  public boolean isNodeEvent() {
    return subject instanceof app.graph.GraphNode;
  }

  /** Returns whether the element is an edge. */
  public boolean isEdgeEvent() {
    return subject instanceof app.graph.Edge;
  }
}
