package app.table;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.BendBinding;
import app.layout.BoundsBuilder;
import app.layout.DefaultLayoutModel;
import app.layout.EdgeLayout;
import app.layout.LayoutModel;
import app.layout.PortBinding;
import app.layout.RectBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A layout of a graph, taken from another layout when it is made, so that it stays the same while
 * the graph changes. Nodes the other layout has no box for keep the box they have in the graph.
 */
final class GraphLayout extends DefaultLayoutModel {
  private final Map<GraphNode, RectBounds> bounds = new HashMap<>();
  private final Map<Edge, EdgeLayout> paths = new HashMap<>();
  private final Map<GraphNode, PortBinding[]> portBindings = new HashMap<>();
  private final Map<Edge, BendBinding[]> bendBindings = new HashMap<>();
  private final Rectangle box;

  GraphLayout(RealizedGraph graph, LayoutModel layout) {
    super(graph);
    Rectangle2D union = new Rectangle2D.Double(0, 0, -1, -1);
    for (PortCursor c = graph.nodes(); c.ok(); c.next()) {
      GraphNode v = c.node();
      RectBounds b = layout.boundsOf(v);
      if (b == null) {
        b = graph.getNodeRealizer(v);
      }
      BoundsBuilder copy = new BoundsBuilder();
      copy.setSize(b.getWidth(), b.getHeight());
      copy.setLocation(b.getX(), b.getY());
      bounds.put(v, copy);
      NodeBox.union(union, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
      PortBinding[] pb = layout.portBindings(v);
      if (pb != null) {
        portBindings.put(v, pb.clone());
      }
    }
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      Edge e = c.edge();
      EdgeLayout l = layout.layoutOf(e);
      if (l != null) {
        FixedPath path = new FixedPath(l);
        paths.put(e, path);
        for (Point2 p : path.points) {
          NodeBox.union(union, new Rectangle2D.Double(p.x, p.y, 0, 0));
        }
      }
      BendBinding[] bb = layout.bendBindings(e);
      if (bb != null) {
        bendBindings.put(e, bb.clone());
      }
    }
    Rectangle r = layout.getBounds();
    if (r != null) {
      box = new Rectangle(r);
    } else {
      box = union.getWidth() < 0 ? null : union.getBounds();
    }
  }

  public RectBounds boundsOf(GraphNode v) {
    return bounds.get(v);
  }

  public EdgeLayout layoutOf(Edge e) {
    return paths.get(e);
  }

  public PortBinding[] portBindings(GraphNode v) {
    return portBindings.get(v);
  }

  public BendBinding[] bendBindings(Edge e) {
    return bendBindings.get(e);
  }

  /** Returns a new rectangle with the bounds of the layout, or <code>null</code> if it is empty. */
  public Rectangle getBounds() {
    return box == null ? null : new Rectangle(box);
  }

  /** An edge path kept as its end points and the points between them. */
  private static final class FixedPath implements EdgeLayout {
    /** The source point, the control points and the target point. */
    final List<Point2> points = new ArrayList<>();

    FixedPath(EdgeLayout l) {
      points.add(copy(l.sourcePoint()));
      for (int i = 0; i < l.pointCount(); i++) {
        points.add(copy(l.point(i)));
      }
      points.add(copy(l.targetPoint()));
    }

    private static Point2 copy(Point2 p) {
      return new Point2(p.x, p.y);
    }

    public int pointCount() {
      return points.size() - 2;
    }

    public Point2 point(int index) {
      return copy(points.get(index + 1));
    }

    public Point2 sourcePoint() {
      return copy(points.get(0));
    }

    public Point2 targetPoint() {
      return copy(points.get(points.size() - 1));
    }
  }
}
