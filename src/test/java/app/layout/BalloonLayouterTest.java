/*
 * Exercises BalloonLayouter on small graphs and checks the result geometrically: which node is
 * kept as root under each policy, minimal edge lengths, child and root wedge widths, acting on the
 * selection only, routing of a non-tree edge, and switching of label models. Each test first
 * rebuilds the shared graph and n fields through tree() or star(). It then configures a fresh
 * module through module() with key/value pairs and runs it synchronously with start(graph, false).
 * Finally it reads node centres, edge paths and label models back from the graph.
 */
package app.layout;

import app.engine.FreeEdgeLabelModel;
import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.table.BendPath;
import app.table.EdgeLabel;
import app.table.FlexibleEdgeLabelModel;
import app.table.FlexibleNodeLabelModel;
import app.table.NodeLabel;
import app.table.RealizedGraph;
import java.awt.geom.Rectangle2D;
import org.junit.Test;

import static org.junit.Assert.*;

public class BalloonLayouterTest {
  /**
   * Reassigned by tree() and star(); center(), assertNoOverlaps() and turnAtB() read it, so one of
   * those builders must run first.
   */
  private RealizedGraph graph;
  /**
   * Node i is labelled 'a' + i, so n[0] is a and n[4] is e; tests index the tree by these
   * positions.
   */
  private GraphNode[] n;

  /** Seven nodes a..g: e-d-c-b-a with f and g at b, edges pointing from e outward. */
  private void tree() {
    graph = new RealizedGraph();
    n = new GraphNode[7];
    for (int i = 0; i < 7; i++) {
      // Starting positions are scattered by modular arithmetic so no node starts in its final
      // place; for example i = 3 gives (141, 93) and i = 4 gives (38, 14).
      n[i] = graph.createNode(i * 47 % 150, i * 31 % 110, "" + (char) ('a' + i));
    }
    // Pairs are {source, target} indices: e->d->c->b->a, then b->f and b->g, so b has three
    // children once the chain is entered from c.
    int[][] edges = {{4, 3}, {3, 2}, {2, 1}, {1, 0}, {1, 5}, {1, 6}};
    for (int[] e : edges) {
      graph.createEdge(n[e[0]], n[e[1]]);
    }
  }

  /**
   * Options alternate key and value; a key must be a String, and an odd count throws
   * ArrayIndexOutOfBoundsException when reading options[i + 1].
   */
  private static BalloonLayouter module(Object... options) {
    BalloonLayouter m = new BalloonLayouter();
    for (int i = 0; i < options.length; i += 2) {
      m.getOptionHandler().set((String) options[i], options[i + 1]);
    }
    return m;
  }

  private Point2 center(GraphNode v) {
    return new Point2(graph.getCenterX(v), graph.getCenterY(v));
  }

  /**
   * Measures centre-to-centre distance for every edge, so node sizes are not subtracted.
   */
  private void assertLengthsAtLeast(double length) {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      assertTrue(center(ec.edge().source()).distance(center(ec.edge().target())) >= length);
    }
  }

  /**
   * Compares every ordered pair of the current n array, skipping each node against itself;
   * touching layout rectangles that intersect fail.
   */
  private void assertNoOverlaps() {
    for (GraphNode v : n) {
      for (GraphNode w : n) {
        assertTrue(v == w || !graph.getNodeRealizer(v).getLayout().intersects(graph.getNodeRealizer(w).getLayout()));
      }
    }
  }

  @Test
  public void rootFollowsPolicyAndTreeKeepsLengthsAndSpace() {
    // Paired by index with roots: the test expects e for the directed policy, which is the only
    // node with no incoming edge in tree(), c for the centre policy, and b for the weighted centre
    // policy.
    String[] policies = {BalloonLayouter.DIRECTED_ROOT_OPTION, BalloonLayouter.CENTER_ROOT_OPTION,
        BalloonLayouter.WEIGHTED_CENTER_ROOT_OPTION};
    int[] roots = {4, 2, 1};
    for (int p = 0; p < 3; p++) {
      tree();
      Point2[] before = new Point2[7];
      for (int i = 0; i < 7; i++) {
        before[i] = center(n[i]);
      }
      module(BalloonLayouter.ROOT_NODE_POLICY_KEY, policies[p]).start(graph, false);
      for (int i = 0; i < 7; i++) {
        // Each node must keep its centre exactly when it is the expected root, and must move
        // otherwise, so any non-root that happens to stay put fails too.
        assertEquals(policies[p] + " " + i, i == roots[p], before[i].distance(center(n[i])) < 1e-9);
      }
      assertLengthsAtLeast(40);
      assertNoOverlaps();
    }
  }

  /** Returns the angle at b between the ray from c through b and the ray from b to the node. */
  private double turnAtB(GraphNode v) {
    Point2 b = center(n[1]);
    Point2 c = center(n[2]);
    Point2 p = center(v);
    // Subtracts the direction of c->b from the direction of b->v, so 0 means v continues straight
    // on from c through b.
    double a = Math.atan2(p.y - b.y, p.x - b.x) - Math.atan2(b.y - c.y, b.x - c.x);
    // atan2(sin, cos) folds the difference into (-180, 180] degrees before abs, e.g. a raw 350
    // degrees becomes -10 and reports 10.
    return Math.abs(Math.toDegrees(Math.atan2(Math.sin(a), Math.cos(a))));
  }

  @Test
  public void edgeLengthAndWedgesAreKept() {
    tree();
    module(BalloonLayouter.MINIMAL_EDGE_LENGTH_KEY, 150, BalloonLayouter.PREFERRED_CHILD_WEDGE_KEY, 40).start(graph, false);
    assertLengthsAtLeast(150);
    double widest = 0;
    for (int i : new int[] {0, 5, 6}) {
      widest = Math.max(widest, turnAtB(n[i]));
    }
    // A child wedge of 40 degrees is expected to keep a, f and g within half of it, 20 degrees, of
    // straight on.
    assertTrue(widest <= 20 + 1e-9);

    tree();
    module(BalloonLayouter.PREFERRED_CHILD_WEDGE_KEY, 300).start(graph, false);
    // With a 300 degree wedge the children may spread, and at least one of them must turn more
    // than 20 degrees.
    assertTrue(turnAtB(n[0]) > 20 || turnAtB(n[5]) > 20 || turnAtB(n[6]) > 20);

    // c is the centre root; a root wedge of 60 degrees keeps b and d within 30 degrees of straight down
    tree();
    module(BalloonLayouter.ROOT_NODE_POLICY_KEY, BalloonLayouter.CENTER_ROOT_OPTION,
        BalloonLayouter.PREFERRED_ROOT_WEDGE_KEY, 60).start(graph, false);
    for (int i : new int[] {1, 3}) {
      Point2 d = center(n[i]);
      Point2 c = center(n[2]);
      // The tolerance of 30 accepts directions from 60 to 120 degrees in the graph's y-down
      // coordinates.
      assertEquals(90, Math.toDegrees(Math.atan2(d.y - c.y, d.x - c.x)), 30 + 1e-9);
    }
  }

  @Test
  public void selectionOnlyKeepsUnselectedNodes() {
    tree();
    // b, f and g are selected; a, c, d and e are not.
    graph.setNodeSelected(n[1], true);
    graph.setNodeSelected(n[5], true);
    graph.setNodeSelected(n[6], true);
    Point2[] before = new Point2[7];
    for (int i = 0; i < 7; i++) {
      before[i] = center(n[i]);
    }
    module(BalloonLayouter.ACT_ON_SELECTION_KEY, true).start(graph, false);
    // Nodes 0 to 4, including the selected b, must keep their exact centres; only f is required to
    // move, and it must end at least 40 from b.
    for (int i : new int[] {0, 1, 2, 3, 4}) {
      assertEquals(before[i], center(n[i]));
    }
    assertNotEquals(before[5], center(n[5]));
    assertTrue(center(n[1]).distance(center(n[5])) >= 40);
  }

  /** A root with four children; the non-tree edge joins two opposite children across the root. */
  private Edge star(String style) {
    // All five nodes start on the x axis 10 apart, so they overlap before the layout and
    // assertNoOverlaps() checks the run separated them.
    graph = new RealizedGraph();
    GraphNode r = graph.createNode(0, 0);
    n = new GraphNode[] {r, graph.createNode(10, 0), graph.createNode(20, 0), graph.createNode(30, 0),
        graph.createNode(40, 0)};
    for (int i = 1; i < 5; i++) {
      graph.createEdge(r, n[i]);
    }
    // Joins children 1 and 3; the layout treats it as the non-tree edge, and it is the edge
    // returned to the caller.
    Edge e = graph.createEdge(n[1], n[3]);
    // Bundling strength 0.5 is set for every style.
    module(BalloonLayouter.NON_TREE_ROUTING_KEY, style, BalloonLayouter.EDGE_BUNDLING_KEY, 0.5).start(graph, false);
    assertNoOverlaps();
    return e;
  }

  @Test
  public void nonTreeEdgeTakesTheChosenRoute() {
    for (String style : new String[] {BalloonLayouter.ROUTE_STRAIGHTLINE_OPTION, BalloonLayouter.ROUTE_BUNDLED_OPTION}) {
      // Both the straight-line and the bundled style must leave the edge without bends.
      assertEquals(0, path(star(style)).bendCount());
    }

    BendPath organic = path(star(BalloonLayouter.ROUTE_ORGANIC_OPTION));
    assertTrue(organic.bendCount() > 0);
    Rectangle2D root = graph.getNodeRealizer(n[0]).getLayout();
    // Grows the root's box by 9.9 on every side, so each organic segment must pass more than 9.9
    // away from the root.
    Rectangle2D near = new Rectangle2D.Double(root.getX() - 9.9, root.getY() - 9.9, root.getWidth() + 19.8,
        root.getHeight() + 19.8);
    // Visits bendCount + 1 segments: source point to first bend, bend to bend, and last bend to
    // target point.
    for (int i = 0; i <= organic.bendCount(); i++) {
      Point2 a = i == 0 ? organic.sourcePoint() : organic.point(i - 1);
      Point2 b = i == organic.bendCount() ? organic.targetPoint() : organic.point(i);
      assertFalse(near.intersectsLine(a.x, a.y, b.x, b.y));
    }

    BendPath orthogonal = path(star(BalloonLayouter.ROUTE_ORTHOGONAL_OPTION));
    assertTrue(orthogonal.bendCount() > 0);
    for (int i = 0; i <= orthogonal.bendCount(); i++) {
      Point2 a = i == 0 ? orthogonal.sourcePoint() : orthogonal.point(i - 1);
      Point2 b = i == orthogonal.bendCount() ? orthogonal.targetPoint() : orthogonal.point(i);
      // Exact coordinate equality is required, so every orthogonal segment is horizontal or
      // vertical, and none may cross the root's own box.
      assertTrue(a.x == b.x || a.y == b.y);
      assertFalse(root.intersectsLine(a.x, a.y, b.x, b.y));
    }
  }

  /**
   * The edge realizer is used as a BendPath, giving the source point, bends and target point of
   * the routed edge.
   */
  private BendPath path(Edge e) {
    return graph.getEdgeRealizer(e);
  }

  @Test
  public void integratedLabelingSwitchesLabelModels() {
    tree();
    // Takes the first edge the cursor yields and gives it one label without a model and one with a
    // FreeEdgeLabelModel.
    Edge e = graph.edges().edge();
    EdgeLabel plain = new EdgeLabel("plain");
    EdgeLabel free = new EdgeLabel("free");
    FreeEdgeLabelModel freeModel = new FreeEdgeLabelModel();
    free.setLabelModel(freeModel, new Waypoint(5, 5, 20, 10));
    graph.getEdgeRealizer(e).addLabel(plain);
    graph.getEdgeRealizer(e).addLabel(free);
    NodeLabel nodeLabel = graph.getNodeRealizer(n[0]).getLabel(0);

    module(BalloonLayouter.INTEGRATED_LABELING_KEY, false).start(graph, false);
    // With integrated labeling off, a label created without a model still reports itself as its
    // model, and so does the node label.
    assertSame(plain, plain.getLabelModel());
    assertSame(nodeLabel, nodeLabel.getLabelModel());

    // Default options must switch the plain label to a flexible model while leaving the free-model
    // label, its position and the node label untouched.
    module().start(graph, false);
    assertTrue(plain.getLabelModel() instanceof FlexibleEdgeLabelModel);
    // the flexible model centres the label, at its size, halfway along the edge
    assertEquals(plain.getWidth(), plain.getPosition().getWidth(), 0);
    // Compares doubled x values to avoid halving: endpoints at x 0 and 100 with a label 20 wide
    // need position x 40, since 0 + 100 = 2 * 40 + 20.
    assertEquals(graph.getEdgeRealizer(e).sourcePoint().x + graph.getEdgeRealizer(e).targetPoint().x,
        2 * plain.getPosition().getX() + plain.getWidth(), 1e-9);
    assertSame(freeModel, free.getLabelModel());
    assertEquals(new Waypoint(5, 5, 20, 10), free.getPosition());
    assertSame(nodeLabel, nodeLabel.getLabelModel());

    // Ray-like node labeling is the setting that moves the node label onto a
    // FlexibleNodeLabelModel.
    module(BalloonLayouter.NODE_LABELING_KEY, BalloonLayouter.NODE_LABELING_RAYLIKE).start(graph, false);
    assertTrue(nodeLabel.getLabelModel() instanceof FlexibleNodeLabelModel);
  }
}
