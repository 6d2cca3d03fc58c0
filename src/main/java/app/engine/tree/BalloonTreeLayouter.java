package app.engine.tree;

import app.engine.ConfigurableStage;
import app.engine.LayoutGraph;
import app.engine.LayoutStage;
import app.engine.Layouter;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.EdgeLabelLayout;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A balloon tree layout. In each connected component a root is chosen by the root policy and a
 * spanning tree is grown from it breadth first. The root keeps its place, unless the component
 * would overlap one laid out before it, which moves it to the right; the children of every
 * node lie on a circle around it, each in its own wedge of the node's preferred wedge (the root
 * wedge at the root, else the child wedge, centred on the direction away from the parent). The
 * circle is at least the minimal edge length from the node and, unless overlaps are allowed, wide
 * enough that the disks holding the children's subtrees do not meet. The edges outside the tree
 * go to the non-tree edge handler.
 */
public class BalloonTreeLayouter implements Layouter {
  /** Root policy: a node without incoming edges. */
  public static final byte DIRECTED_ROOT = 0;
  /** Root policy: a node whose greatest distance to the other nodes is least. */
  public static final byte CENTER_ROOT = 1;
  /** Root policy: a node whose total distance to the other nodes is least. */
  public static final byte WEIGHTED_CENTER_ROOT = 2;
  /** Node labeling policy: the labels of leaves lie on the ray beyond them. */
  public static final byte RAYLIKE_LEAVES = 1;
  /** Node labeling policy: labels lie horizontally on their nodes. */
  public static final byte HORIZONTAL = 2;

  private byte rootNodePolicy = DIRECTED_ROOT;
  private int preferredChildWedge = 340;
  private int preferredRootWedge = 360;
  private int minimalEdgeLength = 40;
  private double compactnessFactor = 0.5;
  private boolean allowOverlaps;
  private boolean fromSketchMode;
  private byte interleavedMode;
  private boolean chainStraighteningMode = true;
  private boolean integratedEdgeLabeling;
  private boolean integratedNodeLabeling;
  private boolean considerNodeLabels;
  private byte nodeLabelingPolicy = RAYLIKE_LEAVES;
  private boolean actOnSelectionOnly;
  private NonTreeEdgeHandler nonTreeEdgeHandler = new NonTreeEdgeHandler();
  private final ConfigurableStage stage = new ConfigurableStage();

  // state of one run
  private LayoutGraph graph;
  private Map<GraphNode, List<GraphNode>> children;
  private Map<GraphNode, Edge> parentEdge;
  private Map<GraphNode, Double> nodeRadius;
  private Map<GraphNode, Double> subtreeRadius;
  private Map<GraphNode, Double> circleRadius;
  private Map<GraphNode, Double> backReach;
  private Map<GraphNode, Double> labelRoom;

  /** Returns the stage that runs around the tree layout. */
  public LayoutStage getStage() {
    return stage;
  }

  /** Lays out the graph through the stage. */
  public void doLayout(LayoutGraph graph) {
    stage.setCoreLayouter(this::layoutTrees);
    stage.doLayout(graph);
  }

  private void layoutTrees(LayoutGraph g) {
    graph = g;
    children = new HashMap<>();
    parentEdge = new HashMap<>();
    nodeRadius = new HashMap<>();
    subtreeRadius = new HashMap<>();
    circleRadius = new HashMap<>();
    backReach = new HashMap<>();
    labelRoom = new HashMap<>();
    DataProvider selection = actOnSelectionOnly ? g.getDataProvider(SELECTED_NODES_KEY) : null;
    Set<GraphNode> nodes = new LinkedHashSet<>();
    for (PortCursor nc = g.nodes(); nc.ok(); nc.next()) {
      if (selection == null || selection.getBool(nc.node())) {
        nodes.add(nc.node());
      }
    }
    Map<GraphNode, List<Edge>> adjacent = new HashMap<>();
    Set<Edge> nonTree = new LinkedHashSet<>();
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      boolean s = nodes.contains(e.source());
      boolean t = nodes.contains(e.target());
      if (s && t && !e.isSelfLoop()) {
        adjacent.computeIfAbsent(e.source(), k -> new ArrayList<>()).add(e);
        adjacent.computeIfAbsent(e.target(), k -> new ArrayList<>()).add(e);
        nonTree.add(e);
      } else if ((s || t) && !e.isSelfLoop()) {
        nonTree.add(e);
      }
    }

    List<double[]> placed = new ArrayList<>();
    Set<GraphNode> seen = new LinkedHashSet<>();
    for (GraphNode start : nodes) {
      if (seen.contains(start)) {
        continue;
      }
      List<GraphNode> component = bfs(start, adjacent, null);
      seen.addAll(component);
      GraphNode root = chooseRoot(component, adjacent);
      List<GraphNode> order = bfs(root, adjacent, parentEdge);
      for (GraphNode v : order) {
        children.put(v, new ArrayList<>());
      }
      for (GraphNode v : order) {
        Edge e = parentEdge.get(v);
        if (e != null) {
          children.get(e.opposite(v)).add(v);
          nonTree.remove(e);
          g.setPoints(e, new ArrayList<>());
          labelRoom.put(v, integratedEdgeLabeling ? widestLabel(g.getEdgeLabelLayouts(e)) : 0.0);
        }
      }
      for (int i = order.size() - 1; i >= 0; i--) {
        measure(order.get(i));
      }
      NodeLayout box = g.getNodeLayout(root);
      double cx = box.getX() + box.getWidth() / 2;
      double cy = box.getY() + box.getHeight() / 2;
      double r = subtreeRadius.get(root);
      for (boolean moved = !allowOverlaps; moved; ) {
        moved = false;
        for (double[] disk : placed) {
          if (Math.hypot(cx - disk[0], cy - disk[1]) < r + disk[2]) {
            cx = disk[0] + disk[2] + minimalEdgeLength + r;
            moved = true;
          }
        }
      }
      placed.add(new double[] {cx, cy, r});
      place(root, cx, cy, Math.PI / 2, preferredRootWedge);
    }
    nonTreeEdgeHandler.routeNonTreeEdges(g, nonTree);
  }

  /** Returns the nodes reachable from the start over undirected edges, in breadth first order. */
  private static List<GraphNode> bfs(GraphNode start, Map<GraphNode, List<Edge>> adjacent,
      Map<GraphNode, Edge> parentEdge) {
    List<GraphNode> order = new ArrayList<>();
    Set<GraphNode> seen = new LinkedHashSet<>();
    order.add(start);
    seen.add(start);
    for (int i = 0; i < order.size(); i++) {
      GraphNode v = order.get(i);
      for (Edge e : adjacent.getOrDefault(v, new ArrayList<>())) {
        GraphNode w = e.opposite(v);
        if (seen.add(w)) {
          order.add(w);
          if (parentEdge != null) {
            parentEdge.put(w, e);
          }
        }
      }
    }
    return order;
  }

  private GraphNode chooseRoot(List<GraphNode> component, Map<GraphNode, List<Edge>> adjacent) {
    if (rootNodePolicy == DIRECTED_ROOT) {
      for (GraphNode v : component) {
        boolean incoming = false;
        for (Edge e : adjacent.getOrDefault(v, new ArrayList<>())) {
          incoming |= e.target() == v;
        }
        if (!incoming) {
          return v;
        }
      }
    }
    GraphNode best = component.get(0);
    double bestValue = Double.MAX_VALUE;
    for (GraphNode v : component) {
      List<GraphNode> order = bfs(v, adjacent, null);
      Map<GraphNode, Integer> depth = new HashMap<>();
      depth.put(v, 0);
      double max = 0;
      double sum = 0;
      for (GraphNode w : order) {
        for (Edge e : adjacent.getOrDefault(w, new ArrayList<>())) {
          depth.putIfAbsent(e.opposite(w), depth.get(w) + 1);
        }
        max = Math.max(max, depth.get(w));
        sum += depth.get(w);
      }
      double value = rootNodePolicy == WEIGHTED_CENTER_ROOT ? sum : max;
      if (value < bestValue) {
        best = v;
        bestValue = value;
      }
    }
    return best;
  }

  /**
   * Computes the radius of the node, of its children's circle, of the disk of its subtree and how
   * far its subtree reaches back toward its parent. The circle keeps each child the minimal edge
   * length from the node and, unless overlaps are allowed, keeps the children's subtrees off the
   * node: an only child that lies straight on needs the room its subtree reaches back, others
   * their whole disk. With several children the circle is also wide enough that their disks fill
   * no more than the compactness share of the preferred wedge.
   */
  private void measure(GraphNode v) {
    NodeLayout box = graph.getNodeLayout(v);
    double cx = box.getX() + box.getWidth() / 2;
    double cy = box.getY() + box.getHeight() / 2;
    double rho = Math.hypot(box.getWidth(), box.getHeight()) / 2;
    NodeLabelLayout[] labels = graph.getNodeLabelLayouts(v);
    List<GraphNode> kids = children.get(v);
    if (considerNodeLabels || (integratedNodeLabeling && nodeLabelingPolicy == HORIZONTAL)) {
      for (NodeLabelLayout label : labels) {
        app.geom.Waypoint p = label.getPosition();
        rho = Math.max(rho, Math.hypot(Math.max(Math.abs(p.getX() - cx), Math.abs(p.getX() + p.getWidth() - cx)),
            Math.max(Math.abs(p.getY() - cy), Math.abs(p.getY() + p.getHeight() - cy))));
      }
    } else if (integratedNodeLabeling && kids.isEmpty()) {
      rho += widestLabel(labels);
    }
    nodeRadius.put(v, rho);
    if (kids.isEmpty()) {
      subtreeRadius.put(v, rho);
      backReach.put(v, rho);
      return;
    }
    boolean straight = kids.size() == 1 && chainStraighteningMode;
    double maxDisk = 0;
    double r = 0;
    for (GraphNode c : kids) {
      double disk = disk(c);
      maxDisk = Math.max(maxDisk, disk);
      double clearance = allowOverlaps ? 0 : straight ? backReach.get(c) : disk;
      r = Math.max(r, rho + labelRoom.get(c) + Math.max(clearance, minimalEdgeLength + nodeRadius.get(c)));
    }
    double fill = Math.toRadians(parentEdge.containsKey(v) ? preferredChildWedge : preferredRootWedge)
        * compactnessFactor;
    if (kids.size() > 1 && angleNeeded(v, r) > fill) {
      double hi = 2 * r;
      while (angleNeeded(v, hi) > fill) {
        hi *= 2;
      }
      for (int i = 0; i < 50; i++) {
        double mid = (r + hi) / 2;
        if (angleNeeded(v, mid) > fill) {
          r = mid;
        } else {
          hi = mid;
        }
      }
      r = hi;
    }
    circleRadius.put(v, r);
    double radius = Math.max(rho, (interleaved(v) ? r + 2 * maxDisk : r) + maxDisk);
    subtreeRadius.put(v, radius);
    backReach.put(v, straight ? Math.max(rho, backReach.get(kids.get(0)) - r) : radius);
  }

  /** Returns the radius of the disk a child needs: its subtree's, or with overlaps allowed its own. */
  private double disk(GraphNode c) {
    return allowOverlaps ? nodeRadius.get(c) : subtreeRadius.get(c);
  }

  private boolean interleaved(GraphNode v) {
    return interleavedMode == 1 && children.get(v).size() > 1;
  }

  /**
   * Returns the angle each child of the node takes at circle radius r. Interleaved children
   * alternate between the circle and one further out by twice the largest disk, so each takes
   * half the angle of the largest disk.
   */
  private double[] angles(GraphNode v, double r) {
    List<GraphNode> kids = children.get(v);
    double[] a = new double[kids.size()];
    double largest = 0;
    for (int i = 0; i < a.length; i++) {
      a[i] = 2 * Math.asin(Math.min(1, disk(kids.get(i)) / r));
      largest = Math.max(largest, a[i]);
    }
    if (interleaved(v)) {
      java.util.Arrays.fill(a, largest / 2);
    }
    return a;
  }

  private double angleNeeded(GraphNode v, double r) {
    double sum = 0;
    for (double a : angles(v, r)) {
      sum += a;
    }
    return sum;
  }

  /**
   * Puts the node's centre at (x, y) and its children into the wedge of the given degrees around
   * the direction <code>heading</code>, each child getting its angle and a share of the rest.
   */
  private void place(GraphNode v, double x, double y, double heading, int wedgeDegrees) {
    NodeLayout box = graph.getNodeLayout(v);
    box.setLocation(x - box.getWidth() / 2, y - box.getHeight() / 2);
    List<GraphNode> kids = children.get(v);
    if (kids.isEmpty()) {
      return;
    }
    double r = circleRadius.get(v);
    double wedge = Math.toRadians(wedgeDegrees);
    if (fromSketchMode) {
      kids.sort((a, b) -> Double.compare(sketchAngle(v, a, heading), sketchAngle(v, b, heading)));
    }
    double[] a = angles(v, r);
    double gap = (wedge - angleNeeded(v, r)) / kids.size();
    double angle = heading - wedge / 2 + gap / 2;
    double outer = 0;
    for (GraphNode c : kids) {
      outer = Math.max(outer, disk(c));
    }
    for (int i = 0; i < kids.size(); i++) {
      GraphNode c = kids.get(i);
      double at = angle + a[i] / 2;
      if (kids.size() == 1 && !chainStraighteningMode) {
        at = heading + Math.max(-wedge / 2, Math.min(wedge / 2, sketchAngle(v, c, heading)));
      }
      double radius = interleaved(v) && i % 2 == 1 ? r + 2 * outer : r;
      place(c, x + radius * Math.cos(at), y + radius * Math.sin(at), at, preferredChildWedge);
      angle += a[i] + gap;
    }
  }

  /** Returns the angle of the child as drawn now, from the node, relative to the heading, in -pi..pi. */
  private double sketchAngle(GraphNode v, GraphNode c, double heading) {
    NodeLayout p = graph.getNodeLayout(v);
    NodeLayout q = graph.getNodeLayout(c);
    double a = Math.atan2(q.getY() + q.getHeight() / 2 - p.getY() - p.getHeight() / 2,
        q.getX() + q.getWidth() / 2 - p.getX() - p.getWidth() / 2) - heading;
    return Math.atan2(Math.sin(a), Math.cos(a));
  }

  private static double widestLabel(Object[] labels) {
    double w = 0;
    for (Object label : labels) {
      app.geom.Waypoint p = label instanceof NodeLabelLayout ? ((NodeLabelLayout) label).getPosition()
          : ((EdgeLabelLayout) label).getPosition();
      w = Math.max(w, p.getWidth());
    }
    return w;
  }

  public int getPreferredChildWedge() {
    return preferredChildWedge;
  }

  /** Sets the wedge, in degrees, that the children of a non-root node share. */
  public void setPreferredChildWedge(int degrees) {
    preferredChildWedge = degrees;
  }

  public int getPreferredRootWedge() {
    return preferredRootWedge;
  }

  /** Sets the wedge, in degrees, that the children of the root share. */
  public void setPreferredRootWedge(int degrees) {
    preferredRootWedge = degrees;
  }

  public int getMinimalEdgeLength() {
    return minimalEdgeLength;
  }

  /** Sets the least distance between the disks of a node and of its children. */
  public void setMinimalEdgeLength(int length) {
    minimalEdgeLength = length;
  }

  public double getCompactnessFactor() {
    return compactnessFactor;
  }

  /** Sets the share of its wedge that the children of a node may fill; more is more compact. */
  public void setCompactnessFactor(double factor) {
    compactnessFactor = factor;
  }

  public boolean isAllowOverlaps() {
    return allowOverlaps;
  }

  /** With overlaps allowed, only the children's own disks, not their subtrees', are kept apart. */
  public void setAllowOverlaps(boolean allow) {
    allowOverlaps = allow;
  }

  public boolean isFromSketchMode() {
    return fromSketchMode;
  }

  /** In from-sketch mode the children keep the order in which they lie around their parent now. */
  public void setFromSketchMode(boolean fromSketch) {
    fromSketchMode = fromSketch;
  }

  public byte getInterleavedMode() {
    return interleavedMode;
  }

  /** Sets 1 to place children alternately on two circles, 0 to place them on one. */
  public void setInterleavedMode(byte mode) {
    interleavedMode = mode;
  }

  public boolean isChainStraighteningMode() {
    return chainStraighteningMode;
  }

  /** With chain straightening, an only child lies straight on; without, it keeps its direction. */
  public void setChainStraighteningMode(boolean straighten) {
    chainStraighteningMode = straighten;
  }

  public void setRootNodePolicy(byte policy) {
    rootNodePolicy = policy;
  }

  /** With integrated edge labeling, each tree edge is longer by the width of its widest label. */
  public void setIntegratedEdgeLabeling(boolean integrated) {
    integratedEdgeLabeling = integrated;
  }

  /** With integrated node labeling, room is kept for node labels as the labeling policy says. */
  public void setIntegratedNodeLabeling(boolean integrated) {
    integratedNodeLabeling = integrated;
  }

  /** When node labels are considered, each node's disk holds its labels as they are placed now. */
  public void setConsiderNodeLabels(boolean consider) {
    considerNodeLabels = consider;
  }

  /** Sets {@link #RAYLIKE_LEAVES} or {@link #HORIZONTAL}. */
  public void setNodeLabelingPolicy(byte policy) {
    nodeLabelingPolicy = policy;
  }

  /** When acting on the selection only, the nodes that are not selected keep their places. */
  public void setActOnSelectionOnly(boolean selectionOnly) {
    actOnSelectionOnly = selectionOnly;
  }

  public void setNonTreeEdgeHandler(NonTreeEdgeHandler handler) {
    nonTreeEdgeHandler = handler;
  }
}
