package app.engine.router;

import app.engine.LayoutGraph;
import app.engine.Layouter;
import app.geom.Point2;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;
import app.table.BendPath;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Routes edges around the nodes they would cross. Every other node, grown by the minimal distance
 * on each side, is an obstacle; a routed edge takes the shortest path from its source point to its
 * target point that enters no obstacle, bending only at obstacle corners, so it passes the nodes
 * at the minimal distance. Without bends, routed edges become straight lines.
 * <p>
 * The edges routed are those that the provider under {@link #ROUTE_EDGE_KEY} marks, or all if no
 * provider is registered; of these, unless all are to be routed, only those whose path now enters
 * an obstacle.
 */
public class OrganicRoutingLayouter implements Layouter {
  /** Key of the provider that marks the edges to route. */
  public static final Object ROUTE_EDGE_KEY = "OrganicRoutingLayouter.ROUTE_EDGE_KEY";

  private double minimalDistance = 10;
  private boolean usingBends = true;
  private boolean routingAll;

  public double getMinimalDistance() {
    return minimalDistance;
  }

  /** Sets the distance that routed edges keep from the nodes they pass. */
  public void setMinimalDistance(double distance) {
    minimalDistance = distance;
  }

  public boolean isUsingBends() {
    return usingBends;
  }

  public void setUsingBends(boolean usingBends) {
    this.usingBends = usingBends;
  }

  public boolean isRoutingAll() {
    return routingAll;
  }

  /** Routes all marked edges when true, else only those that enter an obstacle. */
  public void setRoutingAll(boolean routingAll) {
    this.routingAll = routingAll;
  }

  /** Returns the gap that two nodes need so that an edge can pass between them at the minimal distance. */
  public double getSpacing() {
    return 2 * minimalDistance;
  }

  public void doLayout(LayoutGraph graph) {
    List<GraphNode> nodes = new ArrayList<>();
    List<Rectangle2D> obstacles = new ArrayList<>();
    for (PortCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout box = graph.getNodeLayout(nc.node());
      nodes.add(nc.node());
      obstacles.add(new Rectangle2D.Double(box.getX() - minimalDistance, box.getY() - minimalDistance,
          box.getWidth() + 2 * minimalDistance, box.getHeight() + 2 * minimalDistance));
    }
    DataProvider marked = graph.getDataProvider(ROUTE_EDGE_KEY);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e.isSelfLoop() || (marked != null && !marked.getBool(e))) {
        continue;
      }
      List<Rectangle2D> others = new ArrayList<>();
      for (int i = 0; i < nodes.size(); i++) {
        if (nodes.get(i) != e.source() && nodes.get(i) != e.target()) {
          others.add(obstacles.get(i));
        }
      }
      EdgeLayout path = graph.getEdgeLayout(e);
      List<Point2> points = BendPath.pathOf(path);
      if (!routingAll && !entersAny(points, others)) {
        continue;
      }
      List<Point2> route = usingBends ? shortestRoute(path.sourcePoint(), path.targetPoint(), others) : null;
      graph.setPoints(e, route != null ? route.subList(1, route.size() - 1) : new ArrayList<>());
    }
  }

  private static boolean entersAny(List<Point2> points, List<Rectangle2D> obstacles) {
    for (int i = 1; i < points.size(); i++) {
      if (blocked(points.get(i - 1), points.get(i), obstacles)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the shortest path from s to t over obstacle corners that enters no obstacle, found by
   * Dijkstra's algorithm on the visibility graph; the straight line if there is none.
   */
  private static List<Point2> shortestRoute(Point2 s, Point2 t, List<Rectangle2D> obstacles) {
    List<Point2> points = new ArrayList<>();
    points.add(s);
    points.add(t);
    for (Rectangle2D r : obstacles) {
      for (Point2 c : new Point2[] {new Point2(r.getMinX(), r.getMinY()), new Point2(r.getMaxX(), r.getMinY()),
          new Point2(r.getMinX(), r.getMaxY()), new Point2(r.getMaxX(), r.getMaxY())}) {
        if (!insideAny(c, obstacles)) {
          points.add(c);
        }
      }
    }
    int n = points.size();
    double[] dist = new double[n];
    int[] previous = new int[n];
    boolean[] done = new boolean[n];
    Arrays.fill(dist, Double.POSITIVE_INFINITY);
    dist[0] = 0;
    for (int round = 0; round < n; round++) {
      int u = -1;
      for (int i = 0; i < n; i++) {
        if (!done[i] && (u < 0 || dist[i] < dist[u])) {
          u = i;
        }
      }
      if (u < 0 || Double.isInfinite(dist[u]) || u == 1) {
        break;
      }
      done[u] = true;
      for (int v = 0; v < n; v++) {
        double d = dist[u] + points.get(u).distance(points.get(v));
        if (!done[v] && d < dist[v] && !blocked(points.get(u), points.get(v), obstacles)) {
          dist[v] = d;
          previous[v] = u;
        }
      }
    }
    List<Point2> route = new ArrayList<>();
    if (Double.isInfinite(dist[1])) {
      route.add(s);
      route.add(t);
      return route;
    }
    for (int v = 1; v != 0; v = previous[v]) {
      route.add(0, points.get(v));
    }
    route.add(0, s);
    return route;
  }

  private static boolean insideAny(Point2 p, List<Rectangle2D> obstacles) {
    for (Rectangle2D r : obstacles) {
      if (p.x > r.getMinX() && p.x < r.getMaxX() && p.y > r.getMinY() && p.y < r.getMaxY()) {
        return true;
      }
    }
    return false;
  }

  /** Returns whether the segment runs through the inside of an obstacle; touching a border does not count. */
  private static boolean blocked(Point2 a, Point2 b, List<Rectangle2D> obstacles) {
    for (Rectangle2D r : obstacles) {
      double t0 = 0;
      double t1 = 1;
      double dx = b.x - a.x;
      double dy = b.y - a.y;
      double[] p = {-dx, dx, -dy, dy};
      double[] q = {a.x - r.getMinX(), r.getMaxX() - a.x, a.y - r.getMinY(), r.getMaxY() - a.y};
      boolean outside = false;
      for (int i = 0; i < 4 && !outside; i++) {
        if (p[i] == 0) {
          outside = q[i] <= 0;
        } else if (p[i] < 0) {
          t0 = Math.max(t0, q[i] / p[i]);
        } else {
          t1 = Math.min(t1, q[i] / p[i]);
        }
      }
      if (!outside && t1 - t0 > 1e-9) {
        return true;
      }
    }
    return false;
  }
}
