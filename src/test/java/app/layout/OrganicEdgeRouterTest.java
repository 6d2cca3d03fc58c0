/*
 * Tests OrganicEdgeRouter on straight edges that cross or pass through nodes. It checks detours at
 * the minimal node distance, the effect of the bend and only-necessary options, routing only the
 * selected edge while the graph's data providers are restored, and moving overlapping nodes apart
 * before routing. router() configures a fresh module from key/value pairs. assertKeepsAway()
 * checks every segment of a routed path against a node box grown by a distance.
 */
package app.layout;

import app.engine.SelectedEdgeStage;
import app.engine.router.OrganicRoutingLayouter;
import app.geom.Point2;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.GraphNode;
import app.table.BendPath;
import app.table.RealizedGraph;
import app.util.Maps;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import org.junit.Test;

import static org.junit.Assert.*;

public class OrganicEdgeRouterTest {
  private final RealizedGraph graph = new RealizedGraph();

  /**
   * Options alternate key and value, as in the other module tests; an odd count runs past the
   * array end.
   */
  private static OrganicEdgeRouter router(Object... options) {
    OrganicEdgeRouter m = new OrganicEdgeRouter();
    for (int i = 0; i < options.length; i += 2) {
      m.getOptionHandler().set((String) options[i], options[i + 1]);
    }
    return m;
  }

  /** Asserts that no segment of the path comes nearer to the box than the distance. */
  private static void assertKeepsAway(BendPath path, Rectangle2D box, double distance) {
    // Grows the box by the distance on each side; a segment that touches the grown box fails.
    Rectangle2D near = new Rectangle2D.Double(box.getX() - distance, box.getY() - distance,
        box.getWidth() + 2 * distance, box.getHeight() + 2 * distance);
    for (int i = 0; i <= path.bendCount(); i++) {
      Point2 a = i == 0 ? path.sourcePoint() : path.point(i - 1);
      Point2 b = i == path.bendCount() ? path.targetPoint() : path.point(i);
      assertFalse(near.intersectsLine(a.x, a.y, b.x, b.y));
    }
  }

  @Test
  public void edgeAcrossANodeGoesAroundItAtTheMinimalDistance() {
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(300, 10);
    // Node c, 40 wide and 60 tall, lies across the straight line from a to b.
    GraphNode c = graph.createNode(150, 0, 40, 60, "c");
    Edge e = graph.createEdge(a, b);
    router(OrganicEdgeRouter.MINIMAL_NODE_DISTANCE_KEY, 25).start(graph, false);
    BendPath path = graph.getEdgeRealizer(e);
    assertEquals(2, path.bendCount());
    // Subtracting 1e-6 lets a segment lie exactly at distance 25 from c without touching the grown
    // box.
    assertKeepsAway(path, graph.getNodeRealizer(c).getLayout(), 25 - 1e-6);
    // the bends sit on the corners of the node grown by the distance: the route is the shortest
    assertEquals(150 - 20 - 25, path.point(0).x, 1e-9);
    assertEquals(150 + 20 + 25, path.point(1).x, 1e-9);

    // path is read again after later runs, so the realizer must be updated in place; with bends
    // off the edge still has two bends.
    router(OrganicEdgeRouter.USE_BENDS_KEY, false).start(graph, false);
    assertEquals(2, path.bendCount());
    // Only when routing only necessary edges is also switched off does the edge end up without
    // bends.
    router(OrganicEdgeRouter.USE_BENDS_KEY, false, OrganicEdgeRouter.ROUTE_ONLY_NECESSARY_KEY, false).start(graph, false);
    assertEquals(0, path.bendCount());
  }

  @Test
  public void selectionOnlyRoutesSelectedEdgesAndRestoresTheMaps() {
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(300, 0);
    graph.createNode(150, 0);
    Edge selected = graph.createEdge(a, b);
    Edge other = graph.createEdge(b, a);
    // The other edge is given a bend at (150, 0), on the centre of the unnamed middle node;
    // selection-only routing must leave it there.
    graph.getEdgeRealizer(other).addBend(150, 0);
    graph.setEdgeSelected(selected, true);
    // A provider registered in advance under the selected-edge key must be the same object after
    // each run, and no route-edge provider may remain.
    DataProvider before = Maps.createDataMap(new HashMap());
    graph.addDataProvider(SelectedEdgeStage.SELECTED_KEY, before);

    for (boolean bends : new boolean[] {true, false}) {
      // Clears the selected edge's bends each round, so its bendCount reflects only this run.
      graph.getEdgeRealizer(selected).clearBends();
      router(OrganicEdgeRouter.SELECTION_ONLY_KEY, true, OrganicEdgeRouter.USE_BENDS_KEY, bends).start(graph, false);
      assertEquals(new Point2(150, 0), graph.getEdgeRealizer(other).point(0));
      assertEquals(bends, graph.getEdgeRealizer(selected).bendCount() > 0);
      assertSame(before, graph.getDataProvider(SelectedEdgeStage.SELECTED_KEY));
      assertNull(graph.getDataProvider(OrganicRoutingLayouter.ROUTE_EDGE_KEY));
    }
    // A run over all edges must move the other edge's bend off (150, 0).
    router().start(graph, false);
    assertNotEquals(new Point2(150, 0), graph.getEdgeRealizer(other).point(0));
  }

  @Test
  public void movingNodesFirstMovesOverlappingNodesApart() {
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(10, 5);
    GraphNode c = graph.createNode(5, 12);
    router(OrganicEdgeRouter.ALLOW_MOVING_NODES_KEY, true).start(graph, false);
    // Each box is grown by 20 on every side, less 1e-6, so nodes must end at least 20 apart, with
    // exact contact allowed.
    double spacing = 2 * 10;
    GraphNode[] nodes = {a, b, c};
    for (GraphNode v : nodes) {
      for (GraphNode w : nodes) {
        Rectangle2D grown = graph.getNodeRealizer(v).getLayout();
        grown.setRect(grown.getX() - spacing + 1e-6, grown.getY() - spacing + 1e-6,
            grown.getWidth() + 2 * spacing - 2e-6, grown.getHeight() + 2 * spacing - 2e-6);
        assertTrue(v == w || !grown.intersects(graph.getNodeRealizer(w).getLayout()));
      }
    }
    // Nodes created with only a position are 30 wide here, and moving them must not resize them.
    assertEquals(30, graph.getWidth(a), 0);
  }
}
