/*
 * Covers undoable commands over a RealizedGraph: hiding edges and nodes, reversing an edge,
 * bracketing a group of graph events, swapping node and edge realizers, snapshotting realizers,
 * the ModelManager hierarchy commands and DelegatingDataProvider. Each command is driven by
 * calling apply and undo directly and then inspecting the graph or manager. Several checks build a
 * new command object just to call undo, showing that those commands do not depend on apply having
 * run on the same instance.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.GraphNode;
import app.graph.GraphEvent;
import app.graph.NodeList;
import app.table.model.ModelManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class UndoItemsTest {

  @Test
  public void hideShowAndReverse() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode();
    GraphNode b = g.createNode();
    Edge e = g.createEdge(a, b);

    // Both edge commands remove the single edge on apply and restore it on undo; the second round
    // runs on the graph the first round restored.
    for (Command c : new Command[] {new EdgeStepCommand(g, e), new EdgeRedoCommand(g, e)}) {
      c.apply();
      assertEquals(0, g.getEdgeCount());
      c.undo();
      assertEquals(1, g.getEdgeCount());
    }

    // Hiding node a also hides its only edge, leaving one node and no edges, and undo brings the
    // node back.
    NodeCommand hideNode = new NodeCommand(g, a);
    hideNode.apply();
    assertEquals(1, g.getNodeCount());
    assertEquals(0, g.getEdgeCount());
    hideNode.undo();
    assertEquals(2, g.getNodeCount());
    // The edge is shown explicitly so the reversal test starts from the a to b edge.
    g.showEdge(e);

    EdgeUndoCommand reverse = new EdgeUndoCommand(g, e);
    reverse.apply();
    assertSame(b, e.source());
    assertSame(a, e.target());
    // Applying the reversal a second time restores the original direction.
    reverse.apply();
    assertSame(a, e.source());
  }

  @Test
  public void groupBrackets() {
    RealizedGraph g = new RealizedGraph();
    List<Byte> types = new ArrayList<>();
    // Records the type of each graph event in arrival order.
    g.addGraphEventListener(ev -> types.add(ev.getType()));
    new GraphToggleCommand(g).apply();
    new GraphStepCommand(g).apply();
    new GraphStepCommand(g).undo();
    new GraphToggleCommand(g).undo();
    // Across the four calls exactly two pre and post pairs must appear, in alternating order.
    assertEquals(List.of(GraphEvent.PRE_EVENT, GraphEvent.POST_EVENT, GraphEvent.PRE_EVENT, GraphEvent.POST_EVENT), types);
  }

  @Test
  public void realizerSwaps() {
    RealizedGraph g = new RealizedGraph();
    GraphNode v = g.createNode(10, 10);
    NodeBox first = g.getNodeRealizer(v);
    NodeBox second = new DefaultNodeBox();
    second.setNode(v);

    // With the copy flag false the new box keeps its own geometry, so x stays 0; with true it
    // takes the first box's centre of 100.
    new EdgeFlipCommand(first, second, false).apply();
    assertSame(second, g.getNodeRealizer(v));
    assertEquals(0, second.getX(), 0);
    new EdgeFlipCommand(first, second, false).undo();
    assertSame(first, g.getNodeRealizer(v));
    first.setCenter(100, 100);
    new EdgeFlipCommand(first, second, true).apply();
    assertEquals(100, second.getCenterX(), 0);

    Edge e = g.createEdge(v, v);
    BendPath p1 = g.getEdgeRealizer(e);
    p1.addBend(5, 5);
    BendPath p2 = new DefaultBendPath();
    p2.setEdge(e);
    // The same flag on edge paths decides whether bends are copied: false leaves none, true copies
    // the single bend as a separate object.
    new NodePairCommand(p1, p2, false).apply();
    assertSame(p2, g.getEdgeRealizer(e));
    assertEquals(0, p2.bendCount());
    new NodePairCommand(p1, p2, true).apply();
    assertEquals(1, p2.bendCount());
    assertNotSame(p1.getBend(0), p2.getBend(0));
    new NodePairCommand(p1, p2, false).undo();
    assertSame(p1, g.getEdgeRealizer(e));
  }

  @Test
  public void stateSnapshot() {
    RealizedGraph g = new RealizedGraph();
    GraphNode v = g.createNode(0, 0);
    Edge e = g.createEdge(v, v);
    NodeBox before = g.getNodeRealizer(v);
    // Undo installs a distinct realizer whose centre is 50, the value set after the command was
    // built, and apply puts the original instance back.
    StateSnapshotCommand cmd = new StateSnapshotCommand(g, new NodeList(v).nodes(), new EdgeList(e).edges(), true);
    before.setCenter(50, 50);
    cmd.undo();
    NodeBox snapshot = g.getNodeRealizer(v);
    assertNotSame(before, snapshot);
    assertEquals(50, snapshot.getCenterX(), 0);
    cmd.apply();
    assertSame(before, g.getNodeRealizer(v));

    // Passing null nodes restricts the snapshot to the edge, whose path is replaced on undo and
    // restored on apply.
    StateSnapshotCommand plain = new StateSnapshotCommand(g, null, new EdgeList(e).edges(), false);
    BendPath path = g.getEdgeRealizer(e);
    plain.undo();
    assertNotSame(path, g.getEdgeRealizer(e));
    plain.apply();
    assertSame(path, g.getEdgeRealizer(e));
  }

  @Test
  public void hierarchyCommands() {
    RealizedGraph g = new RealizedGraph();
    GraphNode folder = g.createNode();
    ModelManager mm = new ModelManager();
    RealizedGraph content = new RealizedGraph();
    mm.restoreLayer(folder, content);
    LayerToggleCommand toggle = new LayerToggleCommand(folder, mm);
    // After applyLayer, undo makes the folder single again with its stored content, and apply
    // turns it back to double.
    mm.applyLayer(folder);
    toggle.undo();
    assertTrue(mm.isSingle(folder));
    assertSame(content, mm.saveLayer(folder));
    toggle.apply();
    assertTrue(mm.isDouble(folder));
    toggle.undo();
    assertSame(content, mm.saveLayer(folder));
    // the folder's content changes and the swap puts the first content back
    LayerToggleCommand refill = new LayerToggleCommand(folder, mm);
    RealizedGraph other = new RealizedGraph();
    mm.restoreLayer(folder, other);
    refill.undo();
    assertSame(content, mm.saveLayer(folder));
    refill.apply();
    assertSame(other, mm.saveLayer(folder));

    GraphNode plain = g.createNode();
    // For a node without stored content, undo leaves it neither single nor double.
    LayerToggleCommand fromPlain = new LayerToggleCommand(plain, mm);
    mm.applyLayer(plain);
    fromPlain.undo();
    assertFalse(mm.isDouble(plain) || mm.isSingle(plain));

    GraphNode group = g.createNode();
    GraphNode child = g.createNode();
    // Apply links the child to the group through mirror, undo clears that link, and a second apply
    // restores it.
    NodeSwapCommand move = new NodeSwapCommand(group, new NodeList(child), mm);
    move.apply();
    assertSame(group, mm.mirror(child));
    move.undo();
    assertNull(mm.mirror(child));
    move.apply();
    assertSame(group, mm.mirror(child));
  }

  @Test
  public void delegatingDataProvider() {
    app.graph.NodeDataProvider nodes = new app.graph.NodeDataProvider() {
      public Object get(Object o) { return "node"; }
      public boolean getBool(Object o) { return true; }
      public double getDouble(Object o) { return 1.5; }
      public int getInt(Object o) { return 1; }
    };
    app.graph.EdgeDataProvider edges = new app.graph.EdgeDataProvider() {
      public Object get(Object o) { return "edge"; }
      public boolean getBool(Object o) { return false; }
      public double getDouble(Object o) { return 2.5; }
      public int getInt(Object o) { return 2; }
    };
    RealizedGraph g = new RealizedGraph();
    GraphNode v = g.createNode();
    Edge e = g.createEdge(v, v);
    // Calls are routed by argument type: nodes go to the node provider and edges to the edge
    // provider, while any other object gives null or 0.
    DelegatingDataProvider dp = new DelegatingDataProvider(nodes, edges);
    assertEquals("node", dp.get(v));
    assertEquals("edge", dp.get(e));
    assertTrue(dp.getBool(v));
    assertEquals(2.5, dp.getDouble(e), 0);
    assertEquals(1, dp.getInt(v));
    assertNull(dp.get("other"));
    assertEquals(0, dp.getInt("other"));
  }
}
