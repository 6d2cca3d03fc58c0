package app.layout;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.table.BendPath;
import app.table.NodeBox;
import app.table.RealizedGraph;

/**
 * Applies a layout to a graph.
 */
public final class Relayout {
  private Relayout() {
  }

  /**
   * Gives each node the box the layout has for it, and each edge the layout's path: its bends
   * become the path's points and its ends the path's end points. Elements the layout has nothing
   * for stay as they are.
   */
  public static void apply(RealizedGraph graph, LayoutModel layout) {
    for (PortCursor c = graph.nodes(); c.ok(); c.next()) {
      RectBounds b = layout.boundsOf(c.node());
      if (b != null) {
        NodeBox r = graph.getNodeRealizer(c.node());
        r.setSize(b.getWidth(), b.getHeight());
        r.setLocation(b.getX(), b.getY());
      }
    }
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      Edge e = c.edge();
      EdgeLayout l = layout.layoutOf(e);
      if (l == null) {
        continue;
      }
      BendPath path = graph.getEdgeRealizer(e);
      path.clearBends();
      for (int i = 0; i < l.pointCount(); i++) {
        Point2 p = l.point(i);
        path.addBend(p.x, p.y);
      }
      path.setSourcePoint(offset(l.sourcePoint(), graph.getNodeRealizer(e.source())));
      path.setTargetPoint(offset(l.targetPoint(), graph.getNodeRealizer(e.target())));
    }
  }

  private static Point2 offset(Point2 p, NodeBox box) {
    return new Point2(p.x - box.getCenterX(), p.y - box.getCenterY());
  }
}
