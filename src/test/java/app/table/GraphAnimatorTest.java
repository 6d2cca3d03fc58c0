/*
 * Checks that GraphAnimator moves a realized graph from its current geometry to a target layout
 * model in steps. layout() prepares the animation, interpolate(f) sets the graph and the view to
 * fraction f of the way, and dispose() ends it while keeping the final state. The Target model
 * serves hand-filled maps of node boxes, edge paths, and port and bend bindings, so each expected
 * value can be traced from start and target numbers. The third constructor argument is a bounds
 * calculator that may widen the layout rectangle before the view is fitted to it.
 */
package app.table;

import app.engine.EdgeLabelModel;
import app.engine.NodeLabelModel;
import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.GraphNode;
import app.layout.BendBinding;
import app.layout.BoundsBuilder;
import app.layout.EdgeLayout;
import app.layout.DefaultLayoutModel;
import app.layout.PortBinding;
import app.layout.RectBounds;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

import static org.junit.Assert.*;

public class GraphAnimatorTest {

  /** A target layout as a layouter hands it over. */
  static class Target extends DefaultLayoutModel {
    /**
     * Each map answers one query of the layout model, and an element missing from a map gets null.
     * The tests use that for nodes and edges the layout leaves alone, such as b's box and the free
     * edge.
     */
    final Map<GraphNode, RectBounds> boxes = new HashMap<>();
    final Map<Edge, EdgeLayout> paths = new HashMap<>();
    final Map<GraphNode, PortBinding[]> ports = new HashMap<>();
    final Map<Edge, BendBinding[]> bends = new HashMap<>();

    Target(RealizedGraph graph) {
      super(graph);
    }

    /**
     * Stores the box as top-left corner plus size, so box(a, 85, 85, 30, 30) describes a node
     * centred at (100, 100).
     */
    void box(GraphNode v, double x, double y, double w, double h) {
      BoundsBuilder b = new BoundsBuilder();
      b.setSize(w, h);
      b.setLocation(x, y);
      boxes.put(v, b);
    }

    /**
     * Reads the numbers as coordinate pairs: the first pair is the source point, the last is the
     * target point and each pair between them is a bend, so pointCount is the pair count minus
     * two. For path(e, 100, 100, 150, 50, 100, 0) that gives source (100, 100), one bend (150, 50)
     * and target (100, 0).
     */
    void path(Edge e, double... xy) {
      paths.put(e, new EdgeLayout() {
        public int pointCount() {
          return xy.length / 2 - 2;
        }

        public Point2 point(int i) {
          return new Point2(xy[2 * i + 2], xy[2 * i + 3]);
        }

        public Point2 sourcePoint() {
          return new Point2(xy[0], xy[1]);
        }

        public Point2 targetPoint() {
          return new Point2(xy[xy.length - 2], xy[xy.length - 1]);
        }
      });
    }

    public RectBounds boundsOf(GraphNode v) {
      return boxes.get(v);
    }

    public EdgeLayout layoutOf(Edge e) {
      return paths.get(e);
    }

    public PortBinding[] portBindings(GraphNode v) {
      return ports.get(v);
    }

    public BendBinding[] bendBindings(Edge e) {
      return bends.get(e);
    }

    public Rectangle getBounds() {
      return null;
    }
  }

  /**
   * Checks the centre of a label position rather than its corner, since the test does not fix the
   * label's size.
   */
  private static void assertCentre(double x, double y, Waypoint w) {
    assertEquals(x, w.getX() + w.getWidth() / 2, 1e-9);
    assertEquals(y, w.getY() + w.getHeight() / 2, 1e-9);
  }

  @Test
  public void animatesNodesBendsLabelsAndFocusToTheTargetLayout() {
    RealizedGraph g = new RealizedGraph();
    GraphView view = new GraphView(g);
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(100, 0);
    Edge e = g.createEdge(a, b);
    BendPath path = g.getEdgeRealizer(e);
    path.addBend(50, 0);
    g.getNodeRealizer(a).setLabelText("A");
    path.setLabelText("E");
    NodeLabel nodeLabel = g.getNodeRealizer(a).getLabel(0);
    EdgeLabel edgeLabel = path.getLabel(0);

    Target t = new Target(g);
    t.box(a, 85, 85, 30, 30);
    t.path(e, 100, 100, 150, 50, 100, 0);
    t.ports.put(a, new PortBinding[] {new PortBinding() {
      public Object data() {
        return new Point2(0, 20);
      }

      public NodeLabelModel resolver() {
        return nodeLabel;
      }
    }});
    t.bends.put(e, new BendBinding[] {new BendBinding() {
      public Object data() {
        return new Point2(0, -10);
      }

      public EdgeLabelModel resolver() {
        return edgeLabel;
      }
    }});

    // This bounds calculator returns the rectangle unchanged, so no margin is added around the
    // target bounds.
    GraphAnimator anim = new GraphAnimator(view, t, (graph, layout, r) -> r);
    anim.setSelection(a);
    anim.layout();
    // Right after layout() nothing has moved yet: a is still its default 30 wide box centred on
    // (0, 0), so its x is -15.
    assertEquals(-15, g.getX(a), 0);
    // At 0.5 every coordinate lies halfway. a's x goes from -15 to 85, giving 35, and b has no
    // target box, so it keeps 85. The bend goes from (50, 0) to (150, 50), giving (100, 25), and
    // the source point goes from a's centre (0, 0) to (100, 100), giving (50, 50).
    anim.interpolate(0.5);
    assertEquals(35, g.getX(a), 1e-9);
    assertEquals(35, g.getY(a), 1e-9);
    assertEquals(85, g.getX(b), 1e-9);
    assertEquals(1, path.bendCount());
    assertEquals(100, path.getBend(0).getX(), 1e-9);
    assertEquals(25, path.getBend(0).getY(), 1e-9);
    assertEquals(50, path.sourcePoint().x, 1e-9);
    assertEquals(50, path.sourcePoint().y, 1e-9);
    assertCentre(50, 60, nodeLabel.getPosition());
    assertCentre(100, 20, edgeLabel.getPosition());
    // The selected node a is the focus. The view centre starts at (200, 150) and heads for a's
    // target centre (100, 100), so halfway it is (150, 125).
    assertEquals(150, view.getCenter().getX(), 1e-9);
    assertEquals(125, view.getCenter().getY(), 1e-9);

    anim.interpolate(1);
    assertEquals(85, g.getX(a), 0);
    assertEquals(85, g.getY(a), 0);
    assertEquals(30, g.getWidth(a), 0);
    assertEquals(150, path.getBend(0).getX(), 0);
    assertEquals(50, path.getBend(0).getY(), 0);
    assertEquals(100, path.sourcePoint().x, 1e-9);
    assertEquals(100, path.sourcePoint().y, 1e-9);
    assertEquals(100, path.targetPoint().x, 1e-9);
    // The port binding's resolver becomes the label's model. So at the end the node label centre
    // is a's centre (100, 100) moved by the binding's (0, 20), and the edge label sits at the bend
    // (150, 50) moved by (0, -10).
    assertSame(nodeLabel, nodeLabel.getLabelModel());
    assertCentre(100, 120, nodeLabel.getPosition());
    assertCentre(150, 40, edgeLabel.getPosition());
    assertEquals(100, view.getCenter().getX(), 1e-9);
    assertEquals(100, view.getCenter().getY(), 1e-9);

    // dispose() keeps the final geometry and the 400 by 300 viewport, with world x 100 still at
    // the view's middle column 200.
    anim.dispose();
    assertEquals(400, view.getViewWidth());
    assertEquals(300, view.getViewHeight());
    assertEquals(85, g.getX(a), 0);
    assertEquals(100, view.toWorldX(200), 1e-9);
  }

  @Test
  public void insertsAndMergesBendsWhenTheirNumberChanges() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(100, 0);
    Edge ab = g.createEdge(a, b);
    // the target layout has no path for this edge, so it stays as it is
    Edge free = g.createEdge(a, b);
    g.getEdgeRealizer(free).addBend(50, -20);
    Edge ba = g.createEdge(b, a);
    g.getEdgeRealizer(ba).addBend(50, 30);
    g.getEdgeRealizer(ba).addBend(50, 60);
    Target t = new Target(g);
    t.path(ab, 0, 0, 30, 40, 70, 40, 100, 0);
    t.path(ba, 100, 0, 0, 0);

    GraphAnimator anim = new GraphAnimator(new GraphView(g), t, (graph, layout, r) -> r);
    anim.setPaused(true);
    anim.layout();
    BendPath p = g.getEdgeRealizer(ab);
    BendPath q = g.getEdgeRealizer(ba);
    // ab gains two bends that start on its straight line y = 0, so halfway they sit at y 20, half
    // of their target 40. ba's two bends shrink toward its straight target line, going from 30 and
    // 60 to 15 and 30, while their count is still two.
    anim.interpolate(0.5);
    assertEquals(2, p.bendCount());
    assertEquals(30, p.getBend(0).getX(), 1e-9);
    assertEquals(20, p.getBend(0).getY(), 1e-9);
    assertEquals(70, p.getBend(1).getX(), 1e-9);
    assertEquals(20, p.getBend(1).getY(), 1e-9);
    assertEquals(2, q.bendCount());
    assertEquals(15, q.getBend(0).getY(), 1e-9);
    assertEquals(30, q.getBend(1).getY(), 1e-9);
    // At 1 the bends that ba no longer needs are merged away, leaving none. The free edge, which
    // the target layout omits, keeps its bend at y -20.
    anim.interpolate(1);
    assertEquals(40, p.getBend(1).getY(), 0);
    assertEquals(0, q.bendCount());
    assertEquals(-20, g.getEdgeRealizer(free).getBend(0).getY(), 0);
    anim.dispose();
  }

  @Test
  public void zoomToFitMovesZoomAndCentreToTheTargetBounds() {
    RealizedGraph g = new RealizedGraph();
    GraphView view = new GraphView(g);
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(50, 50);
    Target t = new Target(g);
    t.box(a, 0, 0, 50, 50);
    t.box(b, 150, 100, 50, 50);
    // the calculator adds a margin of 50 around the layout's bounds (0, 0, 200, 150)
    GraphAnimator anim = new GraphAnimator(view, t, (graph, layout, r) -> {
      r.setRect(r.getX() - 50, r.getY() - 50, r.getWidth() + 100, r.getHeight() + 100);
      return r;
    });
    anim.setAnimated(true);
    anim.layout();
    // Fitting uses the widened rectangle (-50, -50, 300, 250). The 400 by 300 view allows zoom 400
    // / 300 or 300 / 250; the smaller, 1.2, wins, with the rectangle's centre (100, 75). Starting
    // from zoom 1 and centre (200, 150), halfway gives zoom 1.1 and centre (150, 112.5).
    assertEquals(1, view.getZoom(), 1e-9);
    assertEquals(200, view.getCenter().getX(), 1e-9);
    anim.interpolate(0.5);
    assertEquals(1.1, view.getZoom(), 1e-9);
    assertEquals(150, view.getCenter().getX(), 1e-9);
    assertEquals(112.5, view.getCenter().getY(), 1e-9);
    anim.interpolate(1);
    assertEquals(1.2, view.getZoom(), 1e-9);
    assertEquals(100, view.getCenter().getX(), 1e-9);
    assertEquals(75, view.getCenter().getY(), 1e-9);
    anim.dispose();
    // The zoom reached at the end stays in place after dispose().
    assertEquals(1.2, view.getZoom(), 1e-9);
    assertEquals(400, view.getViewWidth());
  }

  @Test
  public void zoomToFitLeavesTheViewportOfAnEmptyGraph() {
    RealizedGraph g = new RealizedGraph();
    GraphView view = new GraphView(g);
    view.setZoom(1.5);
    view.setCenter(300, -120);
    GraphAnimator anim = new GraphAnimator(view, new Target(g), (graph, layout, r) -> r);
    anim.setAnimated(true);
    // With no node boxes there are no target bounds, so the zoom 1.5 and centre (300, -120) set
    // beforehand must survive every step and dispose().
    anim.layout();
    anim.interpolate(0.5);
    anim.interpolate(1);
    anim.dispose();
    assertEquals(1.5, view.getZoom(), 0);
    assertEquals(300, view.getCenter().getX(), 1e-9);
    assertEquals(-120, view.getCenter().getY(), 1e-9);
    assertEquals(400, view.getViewWidth());
  }
}
