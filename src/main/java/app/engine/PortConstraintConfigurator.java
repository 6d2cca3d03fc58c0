package app.engine;

import app.geom.Point2;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Derives port constraints from a drawing.
 */
public class PortConstraintConfigurator {

  /**
   * Gives each edge under the cursor a constraint at each end for the side of its node where the
   * edge meets the node now.
   */
  public void createPortConstraintsFromSketch(LayoutGraph graph, EdgeCursor edges,
      DataMap sourceConstraints, boolean strongSource, DataMap targetConstraints, boolean strongTarget) {
    for (; edges.ok(); edges.next()) {
      Edge e = edges.edge();
      EdgeLayout path = graph.getEdgeLayout(e);
      int n = path.pointCount();
      Point2 afterSource = n > 0 ? path.point(0) : path.targetPoint();
      Point2 beforeTarget = n > 0 ? path.point(n - 1) : path.sourcePoint();
      sourceConstraints.set(e, PortConstraint.create(
          sideOf(graph, e.source(), path.sourcePoint(), afterSource), strongSource));
      targetConstraints.set(e, PortConstraint.create(
          sideOf(graph, e.target(), path.targetPoint(), beforeTarget), strongTarget));
    }
  }

  /**
   * Returns the side of the node's box where the path leaves it: the end point itself if it lies on
   * or outside the border, or else the place where the segment toward <code>next</code> crosses it.
   */
  private static byte sideOf(LayoutGraph graph, GraphNode v, Point2 end, Point2 next) {
    NodeLayout box = graph.getNodeLayout(v);
    double halfW = box.getWidth() / 2;
    double halfH = box.getHeight() / 2;
    double cx = box.getX() + halfW;
    double cy = box.getY() + halfH;
    double px = end.x - cx;
    double py = end.y - cy;
    if (Math.abs(px) < halfW && Math.abs(py) < halfH) {
      double dx = next.x - end.x;
      double dy = next.y - end.y;
      double t = Double.POSITIVE_INFINITY;
      if (dx != 0) {
        t = ((dx > 0 ? halfW : -halfW) - px) / dx;
      }
      if (dy != 0) {
        t = Math.min(t, ((dy > 0 ? halfH : -halfH) - py) / dy);
      }
      if (Double.isInfinite(t)) {
        return PortConstraint.ANY_SIDE;
      }
      px += t * dx;
      py += t * dy;
    }
    if (Math.abs(px) * halfH >= Math.abs(py) * halfW) {
      return px >= 0 ? PortConstraint.EAST : PortConstraint.WEST;
    }
    return py >= 0 ? PortConstraint.SOUTH : PortConstraint.NORTH;
  }
}
