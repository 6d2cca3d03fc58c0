/*
 * Drives OrthogonalEdgeEditor with synthetic mouse events on a GraphView and checks the resulting
 * edge paths as strings of rounded points, source first and target last. Dragging moves a segment
 * perpendicular to itself, turns diagonal edges into horizontal and vertical runs, inserts jogs
 * and drops bends that become redundant. The static helpers trimPath, startsHorizontally and
 * cleanupEdges are checked on hand-built paths. With the default viewport, mouse coordinates equal
 * world coordinates, as the expected paths show.
 */
package app.table;

import app.geom.Point2;
import app.graph.Edge;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class OrthogonalEdgeEditorTest {
  private RealizedGraph graph;
  private GraphView view;
  private OrthogonalEdgeEditor editor;

  @Before
  public void setUp() {
    graph = new RealizedGraph();
    view = new GraphView(graph);
    editor = new OrthogonalEdgeEditor();
    editor.activate(view);
  }

  /**
   * Creates two nodes centred at the end points and adds bends from consecutive coordinate pairs.
   */
  private BendPath edge(double sx, double sy, double tx, double ty, double... bends) {
    Edge e = graph.createEdge(graph.createNode(sx, sy), graph.createNode(tx, ty));
    BendPath path = graph.getEdgeRealizer(e);
    for (int i = 0; i < bends.length; i += 2) {
      path.addBend(bends[i], bends[i + 1]);
    }
    return path;
  }

  private void mouse(int id, int x, int y, int modifiers) {
    // Drag events carry no button, and a release has no button-down mask, matching what AWT
    // delivers.
    int button = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
    int down = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    view.dispatchEvent(new MouseEvent(view, id, 0, modifiers | down, x, y, 1, false, button));
  }

  /**
   * Sends exactly one intermediate drag event, at the midpoint, before releasing.
   */
  private void drag(int x0, int y0, int x1, int y1, int modifiers) {
    mouse(MouseEvent.MOUSE_PRESSED, x0, y0, modifiers);
    mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, modifiers);
    mouse(MouseEvent.MOUSE_RELEASED, x1, y1, modifiers);
  }

  private static String points(BendPath p) {
    StringBuilder sb = new StringBuilder();
    for (Point2 q : p.path()) {
      sb.append('(').append(Math.round(q.x)).append(',').append(Math.round(q.y)).append(')');
    }
    return sb.toString();
  }

  private static void assertOrthogonal(BendPath p) {
    java.util.List<Point2> pts = p.path();
    for (int i = 1; i < pts.size(); i++) {
      assertTrue(points(p), pts.get(i).x == pts.get(i - 1).x || pts.get(i).y == pts.get(i - 1).y);
    }
  }

  @Test
  public void dragsSegmentPerpendicularAndSimplifies() {
    BendPath p = edge(0, 0, 200, 100, 100, 0, 100, 100);
    // The vertical segment at x 100 follows only the horizontal part of the move. Both bends shift
    // to x 130, and the y offset of 10 is ignored.
    drag(100, 50, 130, 60, 0);
    assertEquals("(0,0)(130,0)(130,100)(200,100)", points(p));
    assertFalse(editor.isDragging());
    // dropped onto the target's column, the last bend lies on the end point and goes
    drag(130, 50, 200, 50, 0);
    assertEquals("(0,0)(200,0)(200,100)", points(p));
  }

  @Test
  public void snapsBackNearPressPointUnlessCtrlIsDown() {
    BendPath p = edge(0, 0, 200, 100, 100, 0, 100, 100);
    // A 3 pixel move counts as a slip and restores the path; holding Ctrl keeps even that small
    // move.
    drag(100, 50, 103, 52, 0);
    assertEquals("(0,0)(100,0)(100,100)(200,100)", points(p));
    drag(100, 50, 103, 52, InputEvent.CTRL_DOWN_MASK);
    assertEquals("(0,0)(103,0)(103,100)(200,100)", points(p));
  }

  @Test
  public void makesDiagonalEdgeOrthogonal() {
    BendPath p = edge(0, 0, 200, 100);
    // The straight diagonal is replaced by two bends at the dropped x 140, one on the source row
    // and one on the target row.
    drag(100, 50, 140, 50, 0);
    assertOrthogonal(p);
    assertEquals("(0,0)(140,0)(140,100)(200,100)", points(p));
  }

  @Test
  public void firstSegmentGetsAJogAndBendsAreSelected() {
    BendPath p = edge(0, 0, 200, 100, 100, 0, 100, 100);
    // The first segment starts at a's centre, which cannot move. Dragging it down to y 20
    // therefore inserts a jog at x 60 and shifts the rest of the segment to y 20, and the jog's
    // lower bend ends up selected.
    drag(50, 0, 60, 20, 0);
    assertEquals("(0,0)(60,0)(60,20)(100,20)(100,100)(200,100)", points(p));
    assertTrue(p.getBend(1).isSelected());
    assertSame(null, editor.getPendingPath());

    BendPath q = edge(0, 300, 200, 400, 100, 300, 100, 400);
    // With Shift the middle segment is not moved as a whole. Instead, a jog out to x 130 is
    // inserted from the segment's top down to y 360, and the rest keeps x 100.
    drag(100, 350, 130, 360, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("(0,300)(130,300)(130,360)(100,360)(100,400)(200,400)", points(q));
  }

  @Test
  public void staticsNormalisePaths() {
    BendPath p = edge(0, 0, 100, 100, 0, 0, 100, 0, 100, 0, 100, 100);
    // The path holds six points: one bend doubles the source point and two bends share one spot.
    // Trimming leaves three points and returns that count.
    assertEquals(3, OrthogonalEdgeEditor.trimPath(p, 6));
    assertEquals("(0,0)(100,0)(100,100)", points(p));

    BendPath q = edge(0, 0, 200, 100, 100, 2, Double.NaN, 5, 101, 100);
    // Bends close to a row or column are squared up and the NaN bend is dropped, so q ends
    // horizontal first. A bendless edge that runs mostly downward starts vertically.
    assertTrue(OrthogonalEdgeEditor.startsHorizontally(q));
    assertEquals("(0,0)(100,0)(100,100)(200,100)", points(q));
    assertFalse(OrthogonalEdgeEditor.startsHorizontally(edge(0, 0, 10, 200)));

    BendPath r = edge(0, 0, 200, 0, 5, 5, 100, 5, 100, -5, 195, -5);
    // The first and last bends lie inside the end nodes' 30 by 30 boxes. The path's end points
    // move onto them and those bends disappear, leaving four points.
    OrthogonalEdgeEditor.cleanupEdges(graph, Collections.singleton(r.getEdge()));
    assertEquals("(5,5)(100,5)(100,-5)(195,-5)", points(r));
    assertEquals(new Point2(5, 5), r.getSourcePoint());
  }

  @Test
  public void draggedBendPullsEndAlongItsNodeWithinTheBox() {
    BendPath p = edge(0, 0, 200, 100, 100, 0, 100, 100);
    // Dragging the bend on a's row moves the whole first segment, so the source end slides to y 10
    // along a while the bend takes x 120.
    drag(100, 0, 120, 10, 0);
    assertEquals("(0,10)(120,10)(120,100)(200,100)", points(p));
    drag(120, 10, 130, 40, 0);
    // The end cannot leave a's box, which ends 15 below its centre, so the requested y of 40 is
    // clamped to 15.
    assertEquals("(0,15)(130,15)(130,100)(200,100)", points(p));
    // near the row of the node's centre the end snaps onto it
    drag(130, 15, 130, 3, 0);
    assertEquals("(0,0)(130,0)(130,100)(200,100)", points(p));
  }

  @Test
  public void newRealizerOfEditedEdgeEndsTheDrag() {
    BendPath p = edge(0, 0, 200, 100, 100, 0, 100, 100);
    mouse(MouseEvent.MOUSE_PRESSED, 100, 50, 0);
    assertTrue(editor.isDragging());
    // Replacing the edge's realizer while the button is down ends the drag. Later events leave the
    // new realizer untouched.
    graph.setEdgeRealizer(p.getEdge(), p.createCopy());
    assertFalse(editor.isDragging());
    mouse(MouseEvent.MOUSE_DRAGGED, 150, 50, 0);
    assertEquals("(0,0)(100,0)(100,100)(200,100)", points(graph.getEdgeRealizer(p.getEdge())));
  }
}
