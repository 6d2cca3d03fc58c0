/*
 * Tests LayerPainter, which draws a RealizedGraph in a shadow pass and a main pass. The shared
 * fixture is a red labelled node a centred at (50, 50), a green node b at (250, 50), both 40 by
 * 30, and a blue edge between them bent at (150, 150). The helpers paint into a white 300 by 200
 * image and count pixels by colour or by darkness, and GraphViewTest reuses the fixture and
 * helpers. Subclasses of LayerPainter record which hooks are called, to check clipping, layer
 * switches, the published clip region and grouping by depth.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.table.model.ModelManager;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class LayerPainterTest {
  static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, WHITE = 0xffffff;

  RealizedGraph graph = new RealizedGraph();
  GraphNode a = node(50, 50, Color.red, "A");
  GraphNode b = node(250, 50, Color.green, null);
  Edge e = graph.createEdge(a, b);

  {
    BendPath p = graph.getEdgeRealizer(e);
    p.addBend(150, 150);
    p.setFillColor(Color.blue);
  }

  GraphNode node(double x, double y, Color fill, String label) {
    GraphNode v = graph.createNode(x, y, 40, 30, label);
    graph.getNodeRealizer(v).setFillColor(fill);
    return v;
  }

  static BufferedImage image() {
    BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 300, 200);
    g.dispose();
    return img;
  }

  /**
   * Runs the shadow pass and then the main pass on one graphics context.
   */
  static BufferedImage paint(LayerPainter lp, RealizedGraph graph) {
    BufferedImage img = image();
    Graphics2D g = img.createGraphics();
    lp.paintShadow(g, graph);
    lp.paintMain(g, graph);
    g.dispose();
    return img;
  }

  /**
   * Masks off the alpha byte so results compare with the plain 0xRRGGBB constants.
   */
  static int rgb(BufferedImage img, int x, int y) {
    return img.getRGB(x, y) & 0xffffff;
  }

  /** Counts the pixels of the colour in the box. */
  static int count(BufferedImage img, int x, int y, int w, int h, int colour) {
    int n = 0;
    for (int i = x; i < x + w; i++) {
      for (int j = y; j < y + h; j++) {
        n += rgb(img, i, j) == colour ? 1 : 0;
      }
    }
    return n;
  }

  /**
   * Counts pixels whose red, green and blue are each below 0x60, which picks out borders and text
   * but not the fill colours or white.
   */
  static int dark(BufferedImage img, int x, int y, int w, int h) {
    int n = 0;
    for (int i = x; i < x + w; i++) {
      for (int j = y; j < y + h; j++) {
        int c = rgb(img, i, j);
        n += (c & 0xff) < 0x60 && (c >> 8 & 0xff) < 0x60 && (c >> 16) < 0x60 ? 1 : 0;
      }
    }
    return n;
  }

  @Test
  public void paintsNodesEdgesLabelsAndArrows() {
    BufferedImage img = paint(new LayerPainter(), graph);
    assertEquals(GREEN, rgb(img, 250, 50));
    assertEquals(RED, rgb(img, 35, 40));
    // a spans x 30 to 70 and y 35 to 65. A 3 wide strip over its left edge holds one dark column
    // of 10 pixels, and the same holds for a strip across b's top edge at y 35.
    assertEquals(10, dark(img, 28, 45, 3, 10));  // border of a
    assertEquals(10, dark(img, 245, 33, 10, 3)); // border of b
    assertTrue(dark(img, 44, 42, 12, 16) > 10);  // label text of a
    assertTrue(count(img, 147, 145, 6, 6, BLUE) > 0); // through the bend
    // (100, 100) lies on the segment from a's centre to the bend, while (150, 50) would lie on a
    // straight line from a to b.
    assertEquals(BLUE, rgb(img, 100, 100));
    assertEquals(WHITE, rgb(img, 150, 50));     // not the straight line

    graph.getEdgeRealizer(e).setTargetArrow(Arrow.DELTA);
    BufferedImage arrow = paint(new LayerPainter(), graph);
    // the line enters b's box at (235, 65); the arrow fills the corner below it
    assertTrue(count(arrow, 222, 62, 14, 14, BLUE) > count(img, 222, 62, 14, 14, BLUE) + 20);
    assertEquals(GREEN, rgb(arrow, 240, 60));   // drawn under the node
  }

  @Test
  public void skipsElementsOutsideTheClip() {
    List<Object> painted = new ArrayList<>();
    LayerPainter lp = new LayerPainter() {
      protected void paintNode(Graphics2D g, int level, NodeBox nb) {
        painted.add(nb.getNode());
      }

      protected void paintEdge(Graphics2D g, int level, BendPath ep) {
        painted.add(ep.getEdge());
      }
    };
    Graphics2D g = image().createGraphics();
    g.clipRect(0, 0, 90, 60);
    // Only the area with x below 90 and y below 60 is drawn, which reaches a and the first edge
    // segment but not b. The recorded order shows that edges are painted before nodes.
    lp.paintMain(g, graph);
    assertEquals(List.of(e, a), painted);
    painted.clear();
    g.setClip(0, 0, 300, 200);
    lp.setVisible(false);
    lp.paintMain(g, graph);
    assertTrue(painted.isEmpty()); // the fast renderers go to drawNode and strokeEdge
  }

  @Test
  public void layerSwitchesTurnPassesOff() {
    LayerPainter lp = new LayerPainter();
    lp.setMainVisible(false);
    BufferedImage img = paint(lp, graph);
    // With the main pass off, a's left border pixel shows the red fill left by the shadow pass.
    assertEquals(RED, rgb(img, 30, 50));        // the shadow pass fills
    assertEquals(BLUE, rgb(img, 100, 100));
    assertEquals(0, dark(img, 28, 42, 30, 16)); // no border, no label
    lp.setShadowVisible(false);
    // Once both passes are off, every pixel stays white.
    assertEquals(0, count(paint(lp, graph), 0, 0, 300, 200, WHITE) - 300 * 200);

    lp = new LayerPainter();
    lp.setMainEnabled(false);
    lp.setShadowFlag(false);
    // Disabling the main pass and turning the shadow flag off gives a blank image; turning the
    // flag back on restores the fill.
    assertEquals(300 * 200, count(paint(lp, graph), 0, 0, 300, 200, WHITE));
    lp.setShadowFlag(true);
    assertEquals(RED, rgb(paint(lp, graph), 35, 40));
  }

  @Test
  public void shadowPassPublishesItsClipRegion() {
    List<ClipRegion> seen = new ArrayList<>();
    RealizedGraph other = new RealizedGraph();
    BendPath foreign = other.getEdgeRealizer(other.createEdge(other.createNode(), other.createNode()));
    LayerPainter lp = new LayerPainter() {
      protected void paintEdgeFill(Graphics2D g, int level, BendPath ep) {
        seen.add(regionOf(ep, g));
        seen.add(regionOf(foreign, g));
      }
    };
    ClipRegion region = new ClipRegion(ClipRegion.MODE_EDGES);
    lp.setClipRegion(region);
    Graphics2D g = image().createGraphics();
    // The clip covers the start of the edge, so the shadow pass reaches paintEdgeFill for e.
    g.clipRect(0, 0, 100, 50);
    lp.paintShadow(g, graph);
    // regionOf gives the configured region for an edge of the painted graph and null for an edge
    // of another graph. It returns null again once the pass is over.
    assertSame(region, seen.get(0));
    assertNull(seen.get(1));
    assertNull(LayerPainter.regionOf(graph.getEdgeRealizer(e), g));
    // the widened clip -10,-10,120x70, widened again by the margin
    assertEquals(new java.awt.geom.Rectangle2D.Double(-20, -20, 140, 90), region.getBounds());
    assertEquals(List.of(graph.getEdgeRealizer(e)), region.getEdges());
  }

  @Test
  public void groupsRunsOfEqualDepth() {
    ModelManager mm = new ModelManager();
    graph.setModelManager(mm);
    // Makes b a child of a, so b sits one level deeper than a.
    mm.reattach(new NodeList(b), a);
    List<String> calls = new ArrayList<>();
    LayerPainter lp = new LayerPainter() {
      protected void beginGroup(Graphics2D g, int level, boolean main) {
        calls.add("begin" + level);
      }

      protected void endGroup(Graphics2D g, int level, boolean main) {
        calls.add("end" + level);
      }
    };
    // Consecutive elements of equal depth share one group. Edge e, node a and node b come in
    // depths 2, 1, 2, which gives three groups.
    lp.paintMain(image().createGraphics(), graph);
    // the edge takes the deeper end's depth: b, a child, counts 2; a counts 1
    assertEquals(List.of("begin2", "end2", "begin1", "end1", "begin2", "end2"), calls);
  }
}
