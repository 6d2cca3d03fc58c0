/*
 * Drives editing actions and controllers against a RealizedGraph shown in a GraphView: connect
 * actions that create a node joined to the selection, toolbar buttons, navigation with a repeat
 * timer, a delayed selection listener, a slider watcher and an edit state restorer. Tests that
 * involve timers or work handed to the event thread wait with flushEvents before asserting.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphNode;
import app.table.model.ModelManager;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import org.junit.Test;

import static org.junit.Assert.*;

public class EditingActionsTest {
  private final RealizedGraph graph = new RealizedGraph();
  private final GraphView view = new GraphView(graph);

  /**
   * The sleep gives Swing timers time to fire; the empty invokeAndWait then waits until everything
   * already queued on the event thread has run.
   */
  private static void flushEvents(long waitMillis) throws Exception {
    Thread.sleep(waitMillis);
    SwingUtilities.invokeAndWait(() -> { });
  }

  @Test
  public void connectActionsJoinSelectionToOneNewNode() {
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(100, 0);
    GraphNode c = graph.createNode(50, 300);
    GraphNode parent = graph.createNode(500, 500);
    // a and b are reattached under parent, and c stays outside, so mm.mirror can later be checked
    // for each new node.
    ModelManager mm = new ModelManager();
    mm.reattach(new app.graph.NodeList(a), parent);
    mm.reattach(new app.graph.NodeList(b), parent);
    graph.setModelManager(mm);
    graph.setNodeSelected(a, true);
    graph.setNodeSelected(b, true);

    // With a and b selected, ConnectAll adds one node, an edge from each selected node to it, and
    // selects only it; it is centred at x 50, midway between a at 0 and b at 100, and mm.mirror
    // gives parent for it.
    new ConnectAllAction(view).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "all"));
    GraphNode n = graph.lastNode();
    assertEquals(5, graph.getNodeCount());
    assertEquals(2, graph.getEdgeCount());
    for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      assertSame(n, ec.edge().target());
    }
    assertTrue(graph.isNodeSelected(n));
    assertFalse(graph.isNodeSelected(a) || graph.isNodeSelected(b) || graph.isNodeSelected(c));
    assertEquals(50, graph.getCenterX(n), 0);
    assertSame(parent, mm.mirror(n));

    graph.unselectAll();
    graph.setNodeSelected(c, true);
    // ConnectNew on c adds node m with an edge from m to c, the reverse direction, selects only m,
    // and mm.mirror gives null for it.
    new ConnectNewAction(view).runOn(view);
    GraphNode m = graph.lastNode();
    assertEquals(1, graph.selectedNodes().size());
    assertTrue(graph.isNodeSelected(m));
    assertEquals(3, graph.getEdgeCount());
    app.graph.EdgeCursor ec = graph.edges();
    ec.toLast();
    assertSame(m, ec.edge().source());
    assertSame(c, ec.edge().target());
    assertNull(mm.mirror(m));
  }

  @Test
  public void commandActionRunsThroughToolbarController() {
    GraphNode a = graph.createNode(0, 0);
    graph.createNode(50, 0);
    JToolBar bar = new ToolbarController(view).createToolBar();
    // The test depends on the toolbar order: component 0 deletes the selected node and component 2
    // zooms in, taking zoom 1 to 1.25.
    AbstractButton delete = (AbstractButton) bar.getComponent(0);
    AbstractButton zoomIn = (AbstractButton) bar.getComponent(2);
    graph.setNodeSelected(a, true);
    delete.doClick(0);
    assertEquals(1, graph.getNodeCount());
    zoomIn.doClick(0);
    assertEquals(1.25, view.getZoom(), 1e-9);
  }

  @Test
  public void navigateActionScrollsAndRepeatsWhileTimerRuns() throws Exception {
    view.setZoom(2);
    // At zoom 2 a step of 20 moves the centre by 20 / 2 = 10 when the flag is true, and by the
    // full 20 when it is false.
    GraphEditorContext context = new GraphEditorContext(view, 20, true);
    Action right = context.getNavigateAction(GraphEditorContext.RIGHT);
    Point2D c = view.getCenter();
    right.actionPerformed(null);
    assertEquals(c.getX() + 10, view.getCenter().getX(), 1e-9);
    assertEquals(c.getY(), view.getCenter().getY(), 1e-9);

    new GraphEditorContext(view, 20, false).getNavigateAction(GraphEditorContext.UP).actionPerformed(null);
    assertEquals(c.getY() - 20, view.getCenter().getY(), 1e-9);

    // Over about 500 ms the repeat timer must move the centre right by at least three more steps
    // of 10.
    javax.swing.Timer timer = context.getRepeatTimer(GraphEditorContext.RIGHT);
    double x = view.getCenter().getX();
    timer.start();
    flushEvents(500);
    timer.stop();
    flushEvents(0);
    assertTrue(view.getCenter().getX() >= x + 30);
  }

  @Test
  public void delayedSelectionListenerDeliversLastEventOfBurst() throws Exception {
    List<GraphSelectionEvent> got = new ArrayList<>();
    // Three selection changes made in one event-thread task must arrive as one delivered event,
    // with node b as its subject.
    new SelectionController(graph, 1, 100, got::add);
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(50, 0);
    Edge e = graph.createEdge(a, b);
    SwingUtilities.invokeAndWait(() -> {
      graph.setNodeSelected(a, true);
      graph.setNodeSelected(b, true);
      graph.setEdgeSelected(e, true);
    });
    flushEvents(400);
    assertEquals(1, got.size());
    assertSame(b, got.get(0).getSubject());
  }

  @Test
  public void changeWatcherLeavesOnceSourceSettles() {
    ToolPanel panel = new ToolPanel(view);
    // The listener count is taken first, so the watcher that is added while the value is adjusting
    // can be seen coming and going.
    int listeners = panel.slider.getChangeListeners().length;
    panel.slider.setValueIsAdjusting(true);
    // While adjusting, the zoom stays at 1; when adjusting ends the watcher removes itself and the
    // last value 200 applies as zoom 2.
    panel.slider.setValue(150);
    panel.slider.setValue(200);
    assertEquals(listeners + 1, panel.slider.getChangeListeners().length);
    assertEquals(1, view.getZoom(), 0);
    panel.slider.setValueIsAdjusting(false);
    assertEquals(listeners, panel.slider.getChangeListeners().length);
    assertEquals(2, view.getZoom(), 1e-9);
  }

  @Test
  public void editStateRestorerUnselectsEdgeDuringTransaction() {
    Edge e = graph.createEdge(graph.createNode(0, 0), graph.createNode(50, 0));
    BendPath path = graph.getEdgeRealizer(e);
    path.setSelected(true);
    List<Object> events = new ArrayList<>();
    graph.addGraphSelectionListener(ev -> events.add(ev.getSubject()));
    // begin clears the edge's selection and end restores it; three selection events are heard in
    // all, the last with edge e as subject.
    EditStateRestorer restorer = new EditStateRestorer(path);
    restorer.begin();
    assertFalse(path.isSelected());
    restorer.end();
    assertTrue(path.isSelected());
    assertEquals(3, events.size());
    assertSame(e, events.get(2));
  }
}
