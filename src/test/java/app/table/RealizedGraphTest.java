/*
 * Exercises RealizedGraph, where each node carries a NodeBox realizer and each edge a BendPath
 * realizer holding its bends, ports, arrows and labels. The tests cover creating elements,
 * bounding boxes and moves, copies, port bindings across reconnects, resetting an edge realizer by
 * flags, selection and deletion, hit-testing order, and the registries for listeners, clients,
 * input modes and event handlers. Coordinates given to createNode are centres and the default node
 * is 30 by 30, which most expected numbers below build on.
 */
package app.table;

import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphContext;
import app.graph.GraphEvent;
import app.graph.GraphNode;
import app.graph.PortCursor;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class RealizedGraphTest {

  @Test
  public void createsElementsWithOwnRealizers() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode();
    GraphNode b = g.createNode(100, 50);
    GraphNode c = g.createNode(200, 0, "c");
    // d is 40 wide around centre x 300, so its left edge is 280, and its height is the 20 given.
    GraphNode d = g.createNode(300, 0, 40, 20, "d");
    GraphNode e = g.createNode(new DefaultNodeBox());
    // Each node gets its own realizer rather than sharing the default one, and that realizer
    // points back to its node.
    assertNotSame(g.getNodeRealizer(a), g.getDefaultNodeRealizer());
    assertNotSame(g.getNodeRealizer(a), g.getNodeRealizer(b));
    assertSame(b, g.getNodeRealizer(b).getNode());
    assertEquals(100, g.getCenterX(b), 0);
    assertEquals(50, g.getCenterY(b), 0);
    assertEquals("c", g.getNodeLabelText(c));
    assertEquals(280, g.getX(d), 0);
    assertEquals(20, g.getHeight(d), 0);
    assertEquals(5, g.getNodeCount());

    Edge e1 = g.createEdge(a, b);
    Edge e2 = g.createEdge(b, c, new DefaultBendPath());
    Edge e3 = g.createEdge(c, null, d, null, 0, 0);
    Edge e4 = g.createEdge(d, null, e, null, 0, 0, new DefaultBendPath());
    assertEquals(4, g.getEdgeCount());
    assertSame(e1, g.getEdgeRealizer(e1).getEdge());
    assertNotSame(g.getEdgeRealizer(e1), g.getEdgeRealizer(e3));
    assertSame(c, e3.source());
    assertSame(e, e4.target());

    BendPath path = g.getEdgeRealizer(e2);
    path.addBend(150, 100);
    // Without ports the end points are the centres of b and c, whatever bends lie between them.
    assertEquals(new Point2(100, 50), path.sourcePoint());
    assertEquals(new Point2(200, 0), path.targetPoint());
    assertEquals(1, path.bendCount());

    BendPath replaced = new DefaultBendPath();
    g.setEdgeRealizer(e2, replaced);
    assertSame(replaced, g.getEdgeRealizer(e2));
    NodeBox box = new DefaultNodeBox();
    // Installing a realizer binds it to the node.
    g.setNodeRealizer(a, box);
    assertSame(a, box.getNode());
  }

  @Test
  public void boundingBoxAndMoves() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(15, 15);
    GraphNode b = g.createNode(115, 15);
    Edge e = g.createEdge(a, b);
    Bend bend = g.getEdgeRealizer(e).addBend(65, 100);
    // a and b span 0 to 130 horizontally, and the bend at y 100 sets the bottom.
    assertEquals(new Rectangle(0, 0, 130, 100), g.getBoundingBox());

    g.getNodeRealizer(b).setLayer((byte) 1);
    g.getEdgeRealizer(e).setLayer((byte) 1);
    // Per layer only that layer's elements count. Layer 0 holds just a; layer 1 holds b and the
    // edge, whose path starts at a's centre x 15.
    assertEquals(new Rectangle(0, 0, 30, 30), g.getBoundingBox((byte) 0));
    assertEquals(new Rectangle(15, 0, 115, 100), g.getBoundingBox((byte) 1));

    g.moveNodes(g.nodes(), 10, 5);
    assertEquals(25, g.getCenterX(a), 0);
    g.moveBends(g.bends(), 1, 1);
    assertEquals(66, bend.getX(), 0);
    Rectangle moved = g.moveTo(0, 0);
    // After the moves the nodes span x 10 to 140 and y 5 to 35, and the bend sits at (66, 101), a
    // box 130 by 96. moveTo shifts everything so the box's corner lands on (0, 0) and returns the
    // new box.
    assertEquals(new Rectangle(0, 0, 130, 96), moved);
    assertEquals(new Rectangle(0, 0, 130, 96), g.getBoundingBox());
    // An empty graph reports a negative size.
    assertEquals(new Rectangle(0, 0, -1, -1), new RealizedGraph().getBoundingBox());
  }

  @Test
  public void copiesAreIndependent() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0, "a");
    GraphNode b = g.createNode(100, 0, "b");
    g.createNode(200, 0, "lonely");
    BendPath ab = g.getEdgeRealizer(g.createEdge(a, b));
    ab.addBend(50, 50);
    NodePort port = new NodePort(10, 0);
    g.getNodeRealizer(a).addPort(port);
    NodePort.setSourcePort(port, ab);

    List<RealizedGraph> copies = new ArrayList<>();
    // Checks three ways of copying alike: the copy constructor, createCopy and the realizer
    // factory.
    copies.add(new RealizedGraph(g));
    copies.add((RealizedGraph) g.createCopy());
    copies.add((RealizedGraph) new GenericRealizerFactory().createGraphFrom(g));
    for (RealizedGraph copy : copies) {
      assertEquals(3, copy.getNodeCount());
      assertEquals(1, copy.getEdgeCount());
      GraphNode ca = copy.nodes().node();
      assertEquals("a", copy.getNodeLabelText(ca));
      // Moves in a copy must not reach the original, which is checked after the loop.
      copy.setCenter(ca, 500, 500);
      copy.getEdgeRealizer(copy.edges().edge()).getBend(0).moveBy(7, 7);
      // The copied edge stays bound to the copied node's port.
      Edge ce = copy.edges().edge();
      copy.reconnectEdge(ce, ca, ce.target());
      // Reconnecting to the same nodes keeps the port binding, so the source point is the port
      // offset (10, 0) from the moved centre.
      assertEquals(new Point2(510, 500), copy.getSourcePoint(ce));
    }
    assertEquals(0, g.getCenterX(a), 0);
    assertEquals(50, g.getEdgeRealizer(g.edges().edge()).getBend(0).getX(), 0);

    PortCursor onlyA = new app.graph.NodeList(a).nodes();
    // Copying with only a subset of the nodes drops each edge whose other end is not included.
    RealizedGraph part = new RealizedGraph(g, onlyA);
    assertEquals(1, part.getNodeCount());
    assertEquals(0, part.getEdgeCount());

    g.getDefaultNodeRealizer().setSize(77, 77);
    // The copy keeps its own default node realizer, still 30 wide after the original's default
    // changes to 77.
    assertEquals(30, copies.get(0).getDefaultNodeRealizer().getWidth(), 0);

    GraphContextFactory contexts = new GraphContextFactory();
    // GraphContextFactory creates a RealizedGraph as the context, and an edge it makes gets a
    // realizer, here a self loop on the root node.
    GraphContext ctx = contexts.createContext(null);
    GraphNode root = contexts.getRootNode(ctx, null);
    Edge loop = contexts.getEdgeNode(ctx, root, root, null);
    assertTrue(ctx instanceof RealizedGraph);
    assertNotNull(((RealizedGraph) ctx).getEdgeRealizer(loop));

    GenericRealizerFactory factory = new GenericRealizerFactory();
    RealizedGraph target = new RealizedGraph();
    // Factory calls build a node and an edge in another graph from elements of g, carrying over
    // the label, the bend and the source port binding.
    GraphNode na = factory.createNode(target, a);
    GraphNode nb = factory.copyNode(target, b);
    Edge ne = factory.createEdge(target, na, nb, g.edges().edge());
    assertEquals("b", target.getNodeLabelText(nb));
    assertEquals(1, target.getEdgeRealizer(ne).bendCount());
    target.setCenter(na, 300, 300);
    target.reconnectEdge(ne, na, nb);
    assertEquals(new Point2(310, 300), target.getSourcePoint(ne));
    assertNotSame(g.getNodeRealizer(a), target.getNodeRealizer(na));

    // a node and an edge made without a realizer are copied without one
    GraphNode bare = g.createNode((NodeBox) null);
    Edge bareEdge = g.createEdge(a, bare, null);
    GraphNode bareCopy = bare.createCopy(target);
    assertNull(target.getNodeRealizer(bareCopy));
    assertNull(target.getEdgeRealizer(bareEdge.createCopy(target, na, bareCopy)));
    // A copy of the whole graph includes the bare node and edge, giving four nodes and two edges.
    RealizedGraph whole = new RealizedGraph(g);
    assertEquals(4, whole.getNodeCount());
    assertEquals(2, whole.getEdgeCount());
  }

  @Test
  public void changeEdgeRefreshesPorts() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(100, 0);
    GraphNode c = g.createNode(200, 0);
    Edge e = g.createEdge(a, b);
    NodePort port = new NodePort(10, 0);
    g.getNodeRealizer(a).addPort(port);
    BendPath path = g.getEdgeRealizer(e);
    NodePort.setSourcePort(port, path);
    assertEquals(new Point2(10, 0), path.sourcePoint());

    // changeEdge keeps the source node a, so the edge stays bound to a's port while its target
    // becomes c.
    g.changeEdge(e, a, null, GraphContext.AFTER, c, null, GraphContext.AFTER);
    assertSame(c, e.target());
    assertSame(port, NodePort.sourcePortOf(path));

    // Moving the source to b drops the binding to a's port, and the source point falls back to b's
    // centre.
    g.reconnectEdge(e, b, c);
    assertSame(b, e.source());
    assertNull(NodePort.sourcePortOf(path));
    assertEquals(new Point2(100, 0), path.sourcePoint());
  }

  @Test
  public void resetEdgeRealizerKeepsWhatFlagsName() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(100, 0);
    Edge e = g.createEdge(a, b);
    BendPath path = g.getEdgeRealizer(e);
    NodePort port = new NodePort(0, 5);
    g.getNodeRealizer(a).addPort(port);

    prepare(path, port);
    Waypoint label = path.getLabel(0).getPosition();
    // ALL_FLAGS keeps the same realizer instance with its bends, arrow, port binding and label
    // position.
    g.resetEdgeRealizer(e, RealizedGraph.ALL_FLAGS);
    assertSame(path, g.getEdgeRealizer(e));
    assertEquals(2, path.bendCount());
    assertEquals(60, path.getBend(1).getX(), 0);
    assertSame(Arrow.STANDARD, path.getTargetArrow());
    assertSame(port, NodePort.sourcePortOf(path));
    assertEquals(new Point2(0, 5), path.getSourcePoint());
    assertEquals(label, path.getLabel(0).getPosition());

    prepare(path, port);
    // NO_FLAGS clears the bends, the arrow and the port binding and resets the label position,
    // though the label itself stays.
    g.resetEdgeRealizer(e, RealizedGraph.NO_FLAGS);
    assertEquals(0, path.bendCount());
    assertSame(Arrow.NONE, path.getTargetArrow());
    assertNull(NodePort.sourcePortOf(path));
    assertEquals(1, path.labelCount());
    assertNotEquals(label, path.getLabel(0).getPosition());

    prepare(path, port);
    // Each flag keeps one aspect: arrows and labels survive here, while the bends and the port
    // binding are cleared.
    g.resetEdgeRealizer(e, RealizedGraph.FLAG_ARROWS | RealizedGraph.FLAG_LABELS);
    assertEquals(0, path.bendCount());
    assertSame(Arrow.STANDARD, path.getTargetArrow());
    assertNull(NodePort.sourcePortOf(path));
    assertEquals(label, path.getLabel(0).getPosition());

    prepare(path, port);
    // FLAG_PORTS alone keeps the binding but not the bends.
    g.resetEdgeRealizer(e, RealizedGraph.FLAG_PORTS);
    assertSame(port, NodePort.sourcePortOf(path));
    assertEquals(0, path.bendCount());
  }

  /**
   * Restores the same state before every reset: two bends, a target arrow, a's port as source and
   * one label moved by (0, -30). The label is created only once, so the label count stays 1.
   */
  private static void prepare(BendPath path, NodePort port) {
    path.clearBends();
    path.addBend(30, 40);
    path.addBend(60, 40);
    path.setTargetArrow(Arrow.STANDARD);
    NodePort.setSourcePort(port, path);
    if (path.labelCount() == 0) {
      path.setLabelText("label");
    }
    path.getLabel(0).setParameter(new Point2(0, -30));
  }

  @Test
  public void selection() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0, "a");
    GraphNode b = g.createNode(100, 0);
    Edge e = g.createEdge(a, b);
    BendPath path = g.getEdgeRealizer(e);
    Bend bend = path.addBend(50, 50);
    path.setLabelText("e");
    NodePort port = new NodePort(0, 0);
    g.getNodeRealizer(b).addPort(port);
    List<Object> events = new ArrayList<>();
    // The listener records the subject of each selection event.
    g.addGraphSelectionListener(ev -> events.add(ev.getSubject()));

    assertTrue(g.isSelectionEmpty());
    g.setNodeSelected(a, true);
    assertTrue(g.hasSingleSelection());
    assertEquals(List.of(a), events);
    g.setBendSelected(bend, true);
    assertFalse(g.hasSingleSelection());
    assertEquals(1, g.selectedBends().size());
    g.unselectAll();
    assertTrue(g.isSelectionEmpty());

    g.setPortSelected(port, true);
    assertFalse(g.isSelectionEmpty());
    g.unselectPorts();
    g.setLabelSelected(path.getLabel(0), true);
    g.setLabelSelected(g.getNodeRealizer(a).getLabel(0), true);
    assertEquals(2, g.selectedLabels().size());
    assertSame(path.getLabel(0), g.selectedLabels().current());
    g.unselectLabels();
    g.setEdgeSelected(e, true);
    assertEquals(1, g.selectedEdges().size());
    g.unselectEdges();
    assertTrue(g.isSelectionEmpty());

    // selectAll(true) selects the nodes and the bend but leaves the edge unselected.
    g.selectAll(true);
    assertEquals(2, g.selectedNodes().size());
    assertTrue(g.isBendSelected(bend));
    assertFalse(g.isEdgeSelected(e));
    g.unselectNodes();
    g.unselectBends();
    assertTrue(g.isSelectionEmpty());

    // The box from (-20, -20) to (60, 80) contains a, which spans -15 to 15, and the bend at (50,
    // 50). It does not contain b, whose box starts at x 85.
    g.selectBoxContent(new Rectangle(-20, -20, 80, 100));
    assertTrue(g.isNodeSelected(a));
    assertFalse(g.isNodeSelected(b));
    assertTrue(g.isBendSelected(bend));
    g.unselectAll();

    g.setEdgesSelected(g.edges(), true);
    g.setNodesSelected(new app.graph.NodeList(a).nodes(), true);
    // Deleting a also removes its edge, leaving b alone.
    g.deleteSelection();
    assertEquals(1, g.getNodeCount());
    assertEquals(0, g.getEdgeCount());
  }

  @Test
  public void deleteSelectionTrimsEdgesAndNodes() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0, "a");
    GraphNode b = g.createNode(100, 0);
    Edge e = g.createEdge(a, b);
    BendPath path = g.getEdgeRealizer(e);
    Bend keep = path.addBend(40, 40);
    Bend drop = path.addBend(60, 40);
    path.setLabelText("x");
    NodePort port = new NodePort(0, 0);
    g.getNodeRealizer(b).addPort(port);
    List<Object> handled = new ArrayList<>();
    // Each handler call records one element, so the expected list shows one call for edge e and
    // one each for a and b.
    g.setGraphEventHandler(new GraphEventHandler() {
      public void handleNodes(RealizedGraph graph, PortCursor nodes) {
        handled.add(nodes.node());
      }

      public void handleEdges(RealizedGraph graph, EdgeCursor edges) {
        handled.add(edges.edge());
      }
    });
    g.setBendSelected(drop, true);
    g.setLabelSelected(path.getLabel(0), true);
    g.setPortSelected(port, true);
    g.setLabelSelected(g.getNodeRealizer(a).getLabel(0), true);
    // Only parts are selected here: a bend, the edge label, b's port and a's label. Deletion
    // removes those parts and keeps the nodes and the edge.
    g.deleteSelection();
    assertEquals(List.of(e, a, b), handled);
    assertEquals(1, path.bendCount());
    assertSame(keep, path.getBend(0));
    assertEquals(0, path.labelCount());
    assertEquals(0, g.getNodeRealizer(b).portCount());
    assertEquals(0, g.getNodeRealizer(a).labelCount());
    assertEquals(1, g.getEdgeCount());
  }

  @Test
  public void hitInfoFollowsTheOrder() {
    RealizedGraph g = new RealizedGraph();
    GraphNode a = g.createNode(0, 0, "a");
    GraphNode b = g.createNode(100, 0);
    Edge e = g.createEdge(a, b);
    Bend bend = g.getEdgeRealizer(e).addBend(50, 50);
    NodePort port = new NodePort(10, 10);
    g.getNodeRealizer(b).addPort(port);

    g.setNodeSelected(b, true);
    // The three-argument form with false leaves the selection untouched, while the two-argument
    // form below clears b's selection.
    HitInfo keeping = g.getHitInfo(50, 50, false);
    assertSame(bend, keeping.getHitBend());
    assertFalse(keeping.hasHitEdges());
    assertTrue(g.isNodeSelected(b));
    HitInfo onBend = g.getHitInfo(50, 50);
    assertSame(bend, onBend.getHitBend());
    assertFalse(g.isNodeSelected(b));

    // Hits are ranked: a bend over its edge, a label over its node, a port over its node.
    HitInfo onLabel = g.getHitInfo(0, 0);
    assertSame(g.getNodeRealizer(a).getLabel(0), onLabel.getHitLabel());
    assertFalse(onLabel.hasHitNodes());
    // (-12, -12) is inside a's 30 by 30 box but outside its label.
    assertSame(a, g.getHitInfo(-12, -12).getHitNode());
    assertSame(port, g.getHitInfo(110, 10).getHitPort());
    assertFalse(g.getHitInfo(110, 10).hasHitNodes());
    // Inside the source node the node wins over the edge that starts at its centre.
    HitInfo nodeOverEdge = g.getHitInfo(14, 1);
    assertSame(a, nodeOverEdge.getHitNode());
    assertFalse(nodeOverEdge.hasHitEdges());
    // (25, 25) lies on the segment from a's centre to the bend, outside a's box.
    assertSame(e, g.getHitInfo(25, 25).getHitEdge());
    GraphNode unlabelled = g.createNode(300, 200, null);
    assertSame(unlabelled, g.getHitInfo(300, 200).getHitNode());
    // a label that paints nothing, empty or hidden, is passed over
    GraphNode empty = g.createNode(100, 100, "");
    GraphNode hidden = g.createNode(500, 100, "Hidden");
    g.getNodeRealizer(hidden).getLabel(0).setVisible(false);
    assertSame(empty, g.getHitInfo(100, 100).getHitNode());
    assertFalse(g.getHitInfo(100, 100).hasHitLabels());
    assertSame(hidden, g.getHitInfo(500, 100).getHitNode());

    HitInfo nothing = g.getHitInfo(500, 500);
    assertFalse(nothing.hasHitNodes() || nothing.hasHitEdges() || nothing.hasHitBends()
        || nothing.hasHitLabels() || nothing.hasHitPorts());
  }

  @Test
  public void listenersClientsAndInputModes() throws Exception {
    RealizedGraph g = new RealizedGraph();
    List<GraphChangeEvent> changes = new ArrayList<>();
    GraphListener listener = changes::add;
    g.addGraphListener(listener);
    List<Byte> structure = new ArrayList<>();
    // The graph listener records property changes, and the event listener records structural
    // events.
    g.addGraphEventListener(ev -> structure.add(ev.getType()));

    GraphNode a = g.createNode();
    Edge e = g.createEdge(a, a);
    NodeBox box = new DefaultNodeBox();
    NodeBox old = g.getNodeRealizer(a);
    g.setNodeRealizer(a, box);
    g.setURL(new java.net.URL("http://localhost/doc"));
    // Creating a node and an edge adds no property change. Only the realizer swap, with a as owner
    // and the old realizer as old value, and the URL change do.
    assertEquals(2, changes.size());
    assertSame(a, changes.get(0).getOwner());
    assertSame(old, changes.get(0).getOldValue());
    assertEquals("URL", changes.get(1).getPropertyName());
    g.removeGraphListener(listener);
    g.setURL(null);
    // After removal the listener no longer sees the URL being cleared.
    assertEquals(2, changes.size());
    g.removeEdge(e);
    // The realizer swap and the URL changes produce no structural events.
    assertEquals(List.of(GraphEvent.NODE_CREATION, GraphEvent.EDGE_CREATION, GraphEvent.EDGE_REMOVAL), structure);

    GraphClient client = new GraphClient() {};
    g.registerClient(client);
    assertSame(client, g.getClients().current());
    g.unregisterClient(client);
    assertEquals(0, g.getClients().size());

    List<String> calls = new ArrayList<>();
    class Mode implements EditMode {
      final String name;
      Mode(String name) {
        this.name = name;
      }
      public void reset() {
        calls.add(name + " reset");
      }
      public void updateBounds(double x, double y, double w, double h) {
        calls.add(name + " bounds " + (int) w);
      }
      public void finishEditing() {
        calls.add(name + " finish");
      }
    }
    assertNull(g.getActiveInputMode());
    Mode m1 = new Mode("m1");
    Mode m2 = new Mode("m2");
    g.registerInputMode(m1);
    g.registerInputMode(m2);
    // The first registered mode becomes active.
    assertSame(m1, g.getActiveInputMode());
    g.setActiveInputMode(m2);
    g.finishActiveMode();
    g.resetInputModes();
    g.updateInputModes(0, 0, 10, 10);
    // finishActiveMode reaches only the active mode m2, while reset and bounds updates reach every
    // mode in registration order.
    assertEquals(List.of("m2 finish", "m1 reset", "m2 reset", "m1 bounds 10", "m2 bounds 10"), calls);
    g.unregisterInputMode(m2);
    // Removing the active mode makes m1 active.
    assertSame(m1, g.getActiveInputMode());
    assertEquals(1, g.getInputModes().size());

    List<Object> handled = new ArrayList<>();
    g.setGraphEventHandler(new GraphEventHandler() {
      public void handleNodes(RealizedGraph graph, PortCursor nodes) {
        handled.add("nodes " + nodes.size());
      }

      public void handleEdges(RealizedGraph graph, EdgeCursor edges) {
        handled.add("edges " + edges.size());
      }
    });
    g.handleAll();
    // handleAll hands over all nodes and all edges once each: one node, and no edge since e was
    // removed earlier.
    assertEquals(List.of("nodes 1", "edges 0"), handled);
  }
}
