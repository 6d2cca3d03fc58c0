package app.table;

import java.beans.PropertyChangeEvent;

/**
 * Tells that a property of a graph or of one of its elements changed.
 */
public class GraphChangeEvent extends PropertyChangeEvent {
  private final Object owner;

  public GraphChangeEvent(RealizedGraph graph, Object owner, String property, Object oldValue, Object newValue) {
    super(graph, property, oldValue, newValue);
    this.owner = owner;
  }

  public RealizedGraph getGraph() {
    return (RealizedGraph) getSource();
  }

  /** Returns the graph or element whose property changed. */
  public Object getOwner() {
    return owner;
  }
}
