package app.table;

import app.geom.Point2;
import app.graph.Edge;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Shows the edge that an {@link EdgeEndpointHandler} would split at the pointer: it paints the
 * handler's overlay of that edge, or nothing while no edge is under the pointer.
 */
class EndpointSession implements ItemListener {
  private final EdgeEndpointHandler handler;
  private RealizedGraph graph;
  private Edge edge;
  private Point2 location;

  /** Creates a session of the handler that shows the given edge, or none for <code>null</code>. */
  EndpointSession(EdgeEndpointHandler handler, Object edge) {
    this.handler = handler;
    this.edge = (Edge) edge;
    this.graph = this.edge == null ? null : (RealizedGraph) this.edge.getGraph();
  }

  /** Shows the edge of the graph at the location, or none for a <code>null</code> edge. */
  void update(RealizedGraph graph, Edge edge, Point2 location) {
    this.graph = graph;
    this.edge = edge;
    this.location = location;
  }

  public void paint(Graphics2D g) {
    if (edge != null && graph.contains(edge)) {
      handler.paintOverlay(g, graph.getEdgeRealizer(edge), location);
    }
  }

  public Rectangle getBounds() {
    if (edge != null && graph.contains(edge)) {
      return handler.computeBounds(graph.getEdgeRealizer(edge), location);
    }
    return new Rectangle();
  }
}
