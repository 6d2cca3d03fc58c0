/*
 * Tests LayoutGraph, which wraps the model's nodes in LayoutNodes. It reads the FIXED provider to
 * decide which nodes are movable, steps the edges added between them and reports displacements.
 * writePositions then copies positions back to the model, but only for movable nodes. The test
 * adds edges, steps, resets and re-adds edges, then writes positions back.
 */
package app.layout.engine;

import app.graph.DataProvider;
import app.graph.GraphNode;
import app.layout.DefaultLayoutModel;
import app.table.RealizedGraph;
import org.junit.Test;

import static org.junit.Assert.*;

public class LayoutGraphTest {

  @Test
  public void stepsEdgesAndWritesMovablePositionsBack() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0, 30, 20, "a");
    GraphNode b = g.createNode(30, 40, 30, 20, "b");
    GraphNode c = g.createNode(30, 100, 30, 20, "c");
    DefaultLayoutModel model = new DefaultLayoutModel(g);
    // Only a is not fixed, so it is the one movable node, and only its position reaches the model
    // later.
    g.addDataProvider(LayoutKeys.FIXED, new DataProvider() {
      public Object get(Object v) {
        return getBool(v);
      }

      public boolean getBool(Object v) {
        return v != a;
      }

      public double getDouble(Object v) {
        return 0;
      }

      public int getInt(Object v) {
        return 0;
      }
    });
    // With 4 passed here, a's width of 30 is reported as 34.
    LayoutGraph lg = new LayoutGraph(model, 4);
    LayoutNode la = lg.getLayoutNode(a);
    LayoutNode lb = lg.getLayoutNode(b);
    LayoutNode lc = lg.getLayoutNode(c);
    assertEquals(34, la.getWidth(), 0);
    assertEquals(1, lg.getMovableNodes().size());
    LayoutEdge ab = lg.addEdge(la, lb);
    lg.addEdge(lb, lc);
    // a-b is hypot(30, 40) = 50 long; stepping reports 50, a and b are displaced by 50, and c by
    // nothing.
    assertEquals(50, lg.stepEdges(), 1e-9);
    assertEquals(50, la.getDisplacement(), 1e-9);
    assertEquals(50, lb.getDisplacement(), 1e-9);
    assertEquals(0, lc.getDisplacement(), 0);

    lg.resetEdges();
    assertEquals(0, la.getEdgeCount());
    // After resetEdges, adding an edge hands back the same LayoutEdge object that ab held.
    assertSame(ab, lg.addEdge(lc, la));
    // The new edge c-a is hypot(30, 100) long, about 104.4, while a's previous displacement keeps
    // the 50 from the earlier step.
    assertEquals(Math.hypot(30, 100), lg.stepEdges(), 1e-9);
    assertEquals(50, la.getPreviousDisplacement(), 1e-9);

    la.setX(10);
    // a's model y becomes 5, the value from updateExtent, not the 3 set afterwards.
    la.updateExtent(5);
    la.setY(3);
    // b is fixed, so the 99 never reaches the model and b stays at x 30.
    lb.setX(99);
    lg.writePositions();
    assertEquals(10, model.getX(a), 0);
    assertEquals(5, model.getY(a), 0);
    assertEquals(30, model.getX(b), 0);
    assertEquals(100, lg.getNodePoint(c).y(), 0);
    lc.updateExtent(130);
    assertEquals(130, lg.getNodePoint(c).y(), 0);
    // The extent value becomes the node's centre y, so the bounds start half the height above it.
    assertEquals(130 - lc.getHeight() / 2, lc.getBounds().getY(), 0);
  }
}
