/*
 * Simulates dragging a 40 by 20 node box onto a GraphView by calling the view's DropTarget
 * directly with hand-built drag and drop events, then checks what GraphDropController did with
 * them. A drop adds a selected node at the drop point, snapped to the grid when snapping is on; a
 * drop over an edge splits it into two edges that keep their bends and labels, unless the
 * controller's rerouter is disabled. The event subclasses return one fixed transferable, so no
 * real drag source is involved.
 */
package app.table;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

/** Drives the drop target that GraphDropController installs; drag and drop needs a display (Xvfb). */
public class DiagramDropTargetListenerTest {
  private RealizedGraph graph;
  private GraphView view;
  private GraphDropController controller;
  private DropTarget target;
  /**
   * Shared by every drag and drop event built in this class.
   */
  private final Transferable box = NodeBoxTransfer.createTransferable(sizedBox());

  private static NodeBox sizedBox() {
    NodeBox b = new DefaultNodeBox();
    b.setSize(40, 20);
    return b;
  }

  @Before
  public void setUp() {
    // Makes JUnit skip each test, rather than fail it, when no display is present.
    assumeFalse("drag and drop needs a display", GraphicsEnvironment.isHeadless());
    graph = new RealizedGraph();
    view = new GraphView(graph);
    controller = new GraphDropController(view);
    target = view.getDropTarget();
  }

  /**
   * The drag passes a point one pixel off before the drop, so the checks show the node lands at
   * the drop point and not at the last drag position.
   */
  private void dragAndDrop(int x, int y) {
    target.dragEnter(new DragEvent(x, y));
    target.dragOver(new DragEvent(x + 1, y + 1));
    target.drop(new DropEvent(x, y));
  }

  @Test
  public void dropAddsNodeSnappedToGrid() {
    view.setSnapEnabled(true);
    // With snapping on, the drop at 123,47 gives a centre of 120,50; with it off, the second drop
    // keeps x 123.
    dragAndDrop(123, 47);
    assertEquals(1, graph.getNodeCount());
    NodeBox added = graph.getNodeRealizer(graph.firstNode());
    assertEquals(new Point2(120, 50), new Point2(added.getCenterX(), added.getCenterY()));
    assertEquals(40, added.getWidth(), 0);
    assertTrue(added.isSelected());
    view.setSnapEnabled(false);
    dragAndDrop(123, 47);
    assertEquals(123, graph.getNodeRealizer(graph.lastNode()).getCenterX(), 0);
  }

  @Test
  public void dropOntoEdgeSplitsItKeepingBendsAndLabels() {
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(400, 0);
    Edge e = graph.createEdge(a, b);
    BendPath path = graph.getEdgeRealizer(e);
    path.addBend(0, 100);
    path.addBend(400, 100);
    EdgeLabel label = new EdgeLabel("near a");
    path.addLabel(label);
    // The label's parameter is derived from a box near a, and the position that results is kept
    // for comparison after the split.
    label.setParameter(label.toParameter(new app.geom.Waypoint(40, 60, 20, 20)));
    app.geom.Waypoint labelBox = label.getPosition();
    EdgeLabel nearB = new EdgeLabel("near b");
    path.addLabel(nearB);
    nearB.setParameter(nearB.toParameter(new app.geom.Waypoint(340, 60, 20, 20)));
    app.geom.Waypoint boxB = nearB.getPosition();

    // The drag stops over the edge's middle segment, which runs from bend 0,100 to bend 400,100,
    // so the preview state can be painted before dropping.
    target.dragEnter(new DragEvent(300, 100));
    target.dragOver(new DragEvent(300, 100));
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    view.paint(g);
    g.dispose();
    // One pixel inside the preview node and one on the edge's middle segment must both differ from
    // pure white.
    assertNotEquals("preview node", 0xffffff, img.getRGB(290, 95) & 0xffffff);
    assertNotEquals("overlay of the edge to split", 0xffffff, img.getRGB(200, 102) & 0xffffff);
    target.drop(new DropEvent(300, 100));

    // The dropped node is the third node, and the single edge is replaced by two halves, a to v
    // and v to b.
    assertEquals(3, graph.getNodeCount());
    GraphNode v = graph.lastNode();
    assertEquals(2, graph.getEdgeCount());
    BendPath first = null;
    BendPath second = null;
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      BendPath p = graph.getEdgeRealizer(ec.edge());
      if (ec.edge().source() == a && ec.edge().target() == v) {
        first = p;
      } else if (ec.edge().source() == v && ec.edge().target() == b) {
        second = p;
      }
    }
    assertNotNull(first);
    assertNotNull(second);
    // Bend 0,100 stays with the first half and 400,100 with the second, both halves meet at
    // 300,100, and each label keeps its absolute position on the half nearer its box.
    assertEquals(new Point2(0, 100), first.getBend(0).getLocation());
    assertEquals(1, first.bendCount());
    assertEquals(new Point2(400, 100), second.getBend(0).getLocation());
    assertEquals(new Point2(300, 100), first.targetPoint());
    assertEquals(new Point2(300, 100), second.sourcePoint());
    assertEquals(1, first.labelCount());
    assertEquals(1, second.labelCount());
    assertEquals(labelBox, first.getLabel(0).getPosition());
    assertEquals(boxB, second.getLabel(0).getPosition());
  }

  @Test
  public void dropWithRerouterDisabledLeavesEdge() {
    Edge e = graph.createEdge(graph.createNode(0, 0), graph.createNode(400, 0));
    // With the rerouter off, the drop still adds a node, giving 3 in all, but the original edge is
    // kept and not split.
    controller.getRerouter().setEnabled(false);
    dragAndDrop(200, 0);
    assertEquals(1, graph.getEdgeCount());
    assertEquals(3, graph.getNodeCount());
    assertTrue(graph.contains(e));
  }

  /**
   * Bound to the real target's context, with copy as both drop and source action; the two
   * overrides answer from the shared transferable.
   */
  private class DragEvent extends DropTargetDragEvent {
    DragEvent(int x, int y) {
      super(target.getDropTargetContext(), new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
    }

    public Transferable getTransferable() {
      return box;
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
      return box.isDataFlavorSupported(f);
    }
  }

  /**
   * Drop counterpart of DragEvent, with the same two overrides so the drop sees the node box.
   */
  private class DropEvent extends DropTargetDropEvent {
    DropEvent(int x, int y) {
      super(target.getDropTargetContext(), new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
    }

    public Transferable getTransferable() {
      return box;
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
      return box.isDataFlavorSupported(f);
    }
  }
}
