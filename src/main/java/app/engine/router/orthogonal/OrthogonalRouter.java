package app.engine.router.orthogonal;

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
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * Routes edges as paths of horizontal and vertical segments that keep a spacing from the other
 * nodes. The path is the cheapest on a grid made of the end points' coordinates and the borders
 * of the grown nodes, where each bend costs as much as a piece of path as long as the spacing.
 */
public class OrthogonalRouter implements Layouter {
  /** Sphere of action: all edges. */
  public static final byte ROUTE_ALL_EDGES = 0;
  /** Sphere of action: the edges that the provider under {@link #getSelectedEdgesKey()} marks. */
  public static final byte ROUTE_SELECTED_EDGES = 2;

  private static final Object SELECTED_EDGES_KEY = "OrthogonalRouter.SELECTED_EDGES_KEY";

  private final double spacing = 10;
  private boolean rerouting;
  private byte sphereOfAction = ROUTE_ALL_EDGES;

  /** With rerouting, edges in the sphere of action get new paths even if theirs are orthogonal and free. */
  public void setRerouting(boolean rerouting) {
    this.rerouting = rerouting;
  }

  /** Sets which edges are routed, one of the ROUTE constants. */
  public void setSphereOfAction(byte sphere) {
    sphereOfAction = sphere;
  }

  /** Returns the key of the provider that marks the edges to route in {@link #ROUTE_SELECTED_EDGES}. */
  public Object getSelectedEdgesKey() {
    return SELECTED_EDGES_KEY;
  }

  public void doLayout(LayoutGraph graph) {
    List<GraphNode> nodes = new ArrayList<>();
    List<Rectangle2D> boxes = new ArrayList<>();
    for (PortCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout box = graph.getNodeLayout(nc.node());
      nodes.add(nc.node());
      boxes.add(new Rectangle2D.Double(box.getX() - spacing, box.getY() - spacing,
          box.getWidth() + 2 * spacing, box.getHeight() + 2 * spacing));
    }
    DataProvider edgeMarks = graph.getDataProvider(SELECTED_EDGES_KEY);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e.isSelfLoop()
          || (sphereOfAction == ROUTE_SELECTED_EDGES && (edgeMarks == null || !edgeMarks.getBool(e)))) {
        continue;
      }
      List<Rectangle2D> obstacles = new ArrayList<>();
      for (int i = 0; i < nodes.size(); i++) {
        if (nodes.get(i) != e.source() && nodes.get(i) != e.target()) {
          obstacles.add(boxes.get(i));
        }
      }
      EdgeLayout path = graph.getEdgeLayout(e);
      List<Point2> points = BendPath.pathOf(path);
      if (!rerouting && isFreeOrthogonal(points, obstacles)) {
        continue;
      }
      List<Point2> route = route(path.sourcePoint(), path.targetPoint(), obstacles);
      graph.setPoints(e, route.subList(1, route.size() - 1));
    }
  }

  private static boolean isFreeOrthogonal(List<Point2> points, List<Rectangle2D> obstacles) {
    for (int i = 1; i < points.size(); i++) {
      Point2 a = points.get(i - 1);
      Point2 b = points.get(i);
      if ((a.x != b.x && a.y != b.y) || blocked(a.x, a.y, b.x, b.y, obstacles)) {
        return false;
      }
    }
    return true;
  }

  /** Returns the cheapest grid path from s to t, with its collinear points left out; an L if there is none. */
  private List<Point2> route(Point2 s, Point2 t, List<Rectangle2D> obstacles) {
    TreeSet<Double> xSet = new TreeSet<>(Arrays.asList(s.x, t.x));
    TreeSet<Double> ySet = new TreeSet<>(Arrays.asList(s.y, t.y));
    for (Rectangle2D r : obstacles) {
      xSet.add(r.getMinX());
      xSet.add(r.getMaxX());
      ySet.add(r.getMinY());
      ySet.add(r.getMaxY());
    }
    Double[] xs = xSet.toArray(new Double[0]);
    Double[] ys = ySet.toArray(new Double[0]);
    int ny = ys.length;
    int start = Arrays.asList(xs).indexOf(s.x) * ny + Arrays.asList(ys).indexOf(s.y);
    int goal = Arrays.asList(xs).indexOf(t.x) * ny + Arrays.asList(ys).indexOf(t.y);
    // a state is a grid point and the direction it was reached in: 0 horizontal, 1 vertical
    double[] cost = new double[xs.length * ny * 2];
    int[] previous = new int[cost.length];
    Arrays.fill(cost, Double.POSITIVE_INFINITY);
    PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
    for (int dir = 0; dir < 2; dir++) {
      cost[start * 2 + dir] = 0;
      previous[start * 2 + dir] = -1;
      queue.add(new double[] {0, start * 2 + dir});
    }
    int end = -1;
    while (!queue.isEmpty()) {
      double[] head = queue.poll();
      int state = (int) head[1];
      if (head[0] > cost[state]) {
        continue;
      }
      int point = state / 2;
      if (point == goal) {
        end = state;
        break;
      }
      int i = point / ny;
      int j = point % ny;
      int[][] moves = {{i - 1, j, 0}, {i + 1, j, 0}, {i, j - 1, 1}, {i, j + 1, 1}};
      for (int[] m : moves) {
        if (m[0] < 0 || m[0] >= xs.length || m[1] < 0 || m[1] >= ny
            || blocked(xs[i], ys[j], xs[m[0]], ys[m[1]], obstacles)) {
          continue;
        }
        int next = (m[0] * ny + m[1]) * 2 + m[2];
        double c = head[0] + Math.abs(xs[m[0]] - xs[i]) + Math.abs(ys[m[1]] - ys[j])
            + (state % 2 != m[2] ? spacing : 0);
        if (c < cost[next]) {
          cost[next] = c;
          previous[next] = state;
          queue.add(new double[] {c, next});
        }
      }
    }
    List<Point2> route = new ArrayList<>();
    if (end < 0) {
      route.add(s);
      route.add(new Point2(t.x, s.y));
      route.add(t);
      return route;
    }
    for (int state = end; state >= 0; state = previous[state]) {
      Point2 p = new Point2(xs[state / 2 / ny], ys[state / 2 % ny]);
      if (route.size() >= 2 && collinear(p, route.get(0), route.get(1))) {
        route.set(0, p);
      } else {
        route.add(0, p);
      }
    }
    return route;
  }

  private static boolean collinear(Point2 a, Point2 b, Point2 c) {
    return (a.x == b.x && b.x == c.x) || (a.y == b.y && b.y == c.y);
  }

  /** Returns whether the axis-parallel segment runs through the inside of an obstacle. */
  private static boolean blocked(double x1, double y1, double x2, double y2, List<Rectangle2D> obstacles) {
    for (Rectangle2D r : obstacles) {
      if (Math.min(x1, x2) < r.getMaxX() && Math.max(x1, x2) > r.getMinX()
          && Math.min(y1, y2) < r.getMaxY() && Math.max(y1, y2) > r.getMinY()) {
        return true;
      }
    }
    return false;
  }
}
