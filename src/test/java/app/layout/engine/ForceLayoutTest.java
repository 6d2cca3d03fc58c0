/*
 * Tests ForceLayout on rigid bodies built as PhysicsGraph objects over a DefaultLayoutModel. Edge
 * forces move each body as a whole and may turn it. Nodes outside every body stay put. Mode 1
 * skips bodies marked not dirty, and the boundary flag pushes overlapping bodies apart. body()
 * wraps the given nodes into one PhysicsGraph, and dist() reads centre distances from the model.
 */
package app.layout.engine;

import app.graph.GraphNode;
import app.graph.NodeList;
import app.layout.DefaultLayoutModel;
import app.table.RealizedGraph;
import org.junit.Test;

import static org.junit.Assert.*;

public class ForceLayoutTest {
  private final RealizedGraph g = new RealizedGraph();
  private final DefaultLayoutModel model = new DefaultLayoutModel(g);

  private double dist(GraphNode v, GraphNode w) {
    return Math.hypot(model.getX(w) - model.getX(v), model.getY(w) - model.getY(v));
  }

  /**
   * Puts the given nodes into one PhysicsGraph, so they move together as one body.
   */
  private PhysicsGraph body(GraphNode... nodes) {
    NodeList list = new NodeList();
    for (GraphNode v : nodes) {
      list.append(v);
    }
    return new PhysicsGraph(list);
  }

  @Test
  public void movesBodyRigidlyByTheForcesOnIt() {
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(40, 0);
    GraphNode f = g.createNode(400, 200);
    g.createEdge(a, b);
    g.createEdge(b, f);
    // Only a and b form a body; f belongs to none, so it must stay at (400, 200) while the edge
    // b-f pulls b towards it.
    new ForceLayout(model, new PhysicsGraph[] {body(a, b)}, 60).run(100);
    assertEquals(400, model.getX(f), 0);
    assertEquals(200, model.getY(f), 0);
    // The body is rigid, so a and b stay 40 apart after 100 steps.
    assertEquals(40, dist(a, b), 1e-6);
    assertTrue(dist(b, f) < 150);
    // the edge pulls at b only, so the body turns as well as shifts
    assertTrue(Math.abs(model.getY(b) - model.getY(a)) > 1);
  }

  @Test
  public void modeOneLeavesBodiesAtRestAlone() {
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(40, 0);
    ForceLayout layout = new ForceLayout(model, new PhysicsGraph[] {body(a, b)}, 60);
    // The first layout in mode 1 runs on a body that is still dirty.
    layout.mode = 1;
    layout.run(10);
    PhysicsGraph clean = body(a, b);
    // A body marked not dirty, in mode 1, must make run return 1 and leave a where it was.
    clean.dirty = false;
    layout = new ForceLayout(model, new PhysicsGraph[] {clean}, 60);
    layout.mode = 1;
    double x = model.getX(a);
    assertEquals(1, layout.run(10));
    assertEquals(x, model.getX(a), 0);
    layout.mode = 0;
    // Switching the same layout to mode 0 makes run return more than 1 and move the body even
    // though it is not dirty.
    assertTrue(layout.run(10) > 1);
    assertNotEquals(x, model.getX(a), 1e-9);
  }

  @Test
  public void boundaryForcesPushOverlappingBodiesApart() {
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(10, 5);
    ForceLayout layout = new ForceLayout(model, new PhysicsGraph[] {body(a), body(b)}, 60);
    // a and b are separate one-node bodies that start 10 and 5 apart; with boundary forces on they
    // must end more than 60 apart.
    layout.boundary = true;
    layout.run(50);
    assertTrue(dist(a, b) > 60);
  }
}
