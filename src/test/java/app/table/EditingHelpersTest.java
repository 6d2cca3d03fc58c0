/*
 * Tests editing helpers on edges built with the local edge helper: MoveTracker scrolls the view
 * along a direction on each tick and paints its line, BendEditor adds, finds and removes bends,
 * SegmentAligner lines end segments up with node centres, and EdgeRerouteHandler splits an edge at
 * a new node while keeping the real ends that a HierarchyManager records for inter-edges. Bends
 * are compared as rounded coordinate strings so that tiny floating-point differences do not
 * matter.
 */
package app.table;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.table.hierarchy.HierarchyManager;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.*;

public class EditingHelpersTest {
  private final RealizedGraph graph = new RealizedGraph();
  private final GraphView view = new GraphView(graph);

  /**
   * Creates both end nodes, then reads the varargs as x,y pairs, one bend each.
   */
  private BendPath edge(double sx, double sy, double tx, double ty, double... bends) {
    Edge e = graph.createEdge(graph.createNode(sx, sy), graph.createNode(tx, ty));
    BendPath path = graph.getEdgeRealizer(e);
    for (int i = 0; i < bends.length; i += 2) {
      path.addBend(bends[i], bends[i + 1]);
    }
    return path;
  }

  private static String bends(BendPath p) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < p.bendCount(); i++) {
      sb.append('(').append(Math.round(p.getBend(i).getX())).append(',').append(Math.round(p.getBend(i).getY())).append(')');
    }
    return sb.toString();
  }

  @Test
  public void moveTrackerScrollsAlongDirectionAndLinePainterDrawsIt() {
    // Each tick moves the view location by step = 2 * sqrt(50) along the unit vector 0.6,0.8 of
    // direction 30,40, so two ticks give y 1.6 * step, and the offset x moves from 50 to 50 + 1.2
    // * step.
    MoveTracker tracker = new MoveTracker(view, 50, 50);
    tracker.setScale(2);
    tracker.setDirection(30, 40);
    tracker.actionPerformed(null);
    double step = 2 * Math.sqrt(50);
    assertEquals(0.6 * step, view.getViewLocation().getX(), 1e-9);
    assertEquals(0.8 * step, view.getViewLocation().getY(), 1e-9);
    tracker.actionPerformed(null);
    assertEquals(1.6 * step, view.getViewLocation().getY(), 1e-9);
    assertEquals(50 + 1.2 * step, tracker.getOffset().x, 1e-9);

    // With the view at the origin, the painter's line runs from 50,50 along 30,40 through 65,70 to
    // 80,90, and its bounds cover that whole box.
    view.moveTo(0, 0);
    BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 120, 120);
    g.setColor(Color.black);
    tracker.getPainter().paint(g);
    g.dispose();
    assertEquals(0, img.getRGB(65, 70) & 0xffffff);
    assertEquals(0, img.getRGB(80, 90) & 0xffffff);
    assertEquals(0xffffff, img.getRGB(90, 60) & 0xffffff);
    assertTrue(tracker.getPainter().getBounds().contains(new Rectangle(50, 50, 30, 40)));
    tracker.addPainter();
    g = img.createGraphics();
    view.paint(g);
    g.dispose();
    // the view paints anti-aliased, so the line is dark rather than pure black
    assertTrue((img.getRGB(65, 70) & 0xff) < 0x40);
    assertTrue((img.getRGB(80, 90) & 0xff) < 0x40);
    // A zero direction makes a tick leave the view where moveTo put it.
    tracker.setDirection(0, 0);
    tracker.actionPerformed(null);
    assertEquals(0, view.getViewLocation().getX(), 0);
  }

  @Test
  public void bendEditorAddsFindsAndRemovesBends() {
    BendPath p = edge(0, 0, 200, 100, 100, 0, 100, 100);
    PathContext ctx = new PathContext(p);
    BendEditor editor = new BendEditor();
    Bend b0 = p.getBend(0);
    // With b0 at 100,0, a last argument of 0 inserts 50,0 before it and 1 inserts 100,50 after it.
    editor.addBend(p, ctx, 50, 0, b0, 0);
    Bend m = editor.addBend(p, ctx, 100, 50, b0, 1);
    assertEquals("(50,0)(100,0)(100,50)(100,100)", bends(p));
    // bendAt adds a bend on the segment under the point: 150,100 at the end after 100,100 and 25,0
    // at the start before 50,0.
    editor.bendAt(p, ctx, 150, 100);
    editor.bendAt(p, ctx, 25, 0);
    assertEquals("(25,0)(50,0)(100,0)(100,50)(100,100)(150,100)", bends(p));
    // removeBend hands back the bend it removed, and 100,50 disappears from the list.
    assertSame(m, editor.removeBend(p, ctx, m));
    assertEquals("(25,0)(50,0)(100,0)(100,100)(150,100)", bends(p));
  }

  @Test
  public void segmentAlignerAlignsEndSegmentToNodeCentre() {
    BendPath p = edge(0, 0, 100, 100, 10, 40, 100, 40);
    // The first bend moves from 10,40 to 0,40 to line up with the source centre at x 0, and the
    // call reports MODE_PREV.
    assertEquals(SegmentAligner.MODE_PREV, SegmentAligner.alignSegmentMode(view, p, true, SegmentAligner.MODE_BOTH));
    assertEquals("(0,40)(100,40)", bends(p));

    // q has no bends: alignment adds one at 52.5,0, half of 105 at the source's y; with snapping
    // on it adds two instead, 50,0 and 50,37, for an orthogonal route.
    BendPath q = edge(0, 0, 105, 37);
    SegmentAligner.alignSegment(view, q, true);
    assertEquals(new Point2(52.5, 0), q.getBend(0).getLocation());
    q.clearBends();
    view.setSnapEnabled(true);
    SegmentAligner.alignSegment(view, q, true);
    assertEquals("(50,0)(50,37)", bends(q));
  }

  @Test
  public void rerouterSplitsInterEdgesByTheirRealEnds() {
    HierarchyManager hm = new HierarchyManager();
    graph.setModelManager(hm);
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(400, 0);
    GraphNode inner = graph.createNode(400, 200);
    GraphNode outer = graph.createNode(0, 200);
    Edge e = graph.createEdge(a, b);
    // In the graph e runs a to b, but its real target is inner.
    hm.convertToInterEdge(e, a, inner);
    EdgeRerouteHandler rerouter = new EdgeRerouteHandler();
    GraphNode v = graph.createNode(200, 0);
    // Splitting at v keeps e as the half from v to b, with real source v and real target inner,
    // and adds a new plain edge a to v.
    rerouter.reconnectEdge(graph, e, new Point2(200, 0), v);
    assertSame(v, hm.getRealSource(e));
    assertSame(inner, hm.getRealTarget(e));
    assertSame(v, e.source());
    assertSame(b, e.target());
    EdgeCursor ec = graph.edges();
    ec.toLast();
    assertSame(a, ec.edge().source());
    assertSame(v, ec.edge().target());
    assertFalse(hm.isInterEdge(ec.edge()));

    String key = "HierarchyManager.InterEdgeData.TARGET_PORT";
    // f gets real ends outer and inner and a target port entry in its inter-edge data.
    Edge f = graph.createEdge(a, b);
    hm.convertToInterEdge(f, outer, inner);
    hm.getInterEdgeData(f).put(key, "port");
    GraphNode w = graph.createNode(100, 0);
    // Here f stays as the half ending at w, with real source outer, while the new edge g from w to
    // b takes the real target inner and the port entry, which f no longer has.
    rerouter.reconnectEdge(graph, f, new Point2(100, 0), w);
    ec = graph.edges();
    ec.toLast();
    Edge g = ec.edge();
    assertSame(w, g.source());
    assertSame(b, g.target());
    assertSame(w, f.target());
    assertSame(outer, hm.getRealSource(f));
    assertSame(w, hm.getRealTarget(f));
    assertSame(w, hm.getRealSource(g));
    assertSame(inner, hm.getRealTarget(g));
    assertEquals("port", hm.getInterEdgeData(g).get(key));
    assertNull(hm.getInterEdgeData(f).get(key));
  }
}
