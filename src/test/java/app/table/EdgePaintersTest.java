/*
 * Paints edges from node a to node b with the edge painters into test images, using the pixel
 * helpers and colour constants from LayerPainterTest, and checks sampled pixels. EdgePathRenderer
 * draws line and delta arrow, adds a halo and overlay when highlighted, draws no arrow through
 * paintEdge, and draws bend decorations only under its own rendering hint; FramedEdgePainter fills
 * its outline in a property colour; PreviewPainter draws an arrow whose tip is at the origin.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphNode;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static app.table.LayerPainterTest.*;
import static org.junit.Assert.*;

public class EdgePaintersTest {
  /**
   * Both nodes are 40 by 30 and centred 200 apart on y 50, so a straight edge runs along y 50 from
   * x 70 to x 230.
   */
  RealizedGraph graph = new RealizedGraph();
  GraphNode a = graph.createNode(50, 50, 40, 30, null);
  GraphNode b = graph.createNode(250, 50, 40, 30, null);

  /**
   * Adds an edge a to b built from the given path, then makes the realizer the graph returns blue
   * and gives it a delta target arrow.
   */
  BendPath edge(BendPath path) {
    Edge e = graph.createEdge(a, b, path);
    BendPath p = graph.getEdgeRealizer(e);
    p.setFillColor(Color.blue);
    p.setTargetArrow(Arrow.DELTA);
    return p;
  }

  /**
   * Uses either the full paintPath or paintEdge on a fresh image, then checks that the painter
   * left the graphics colour at magenta.
   */
  BufferedImage paintPath(EdgePathRenderer r, BendPath p, boolean highlighted, boolean cheap) {
    BufferedImage img = image();
    Graphics2D g = img.createGraphics();
    g.setColor(Color.magenta);
    GeneralPath geometry = p.createPath();
    if (cheap) {
      r.paintEdge(p, new PathContext(p), geometry, g, highlighted);
    } else {
      r.paintPath(p, new PathContext(p), geometry, g, highlighted);
    }
    assertEquals(Color.magenta, g.getColor());
    return img;
  }

  @Test
  public void edgePathRendererPaintsLineArrowHaloAndOverlay() {
    BendPath p = edge(new DefaultBendPath());
    EdgePathRenderer r = new EdgePathRenderer();
    BufferedImage plain = paintPath(r, p, false, false);
    assertEquals(BLUE, rgb(plain, 150, 50));
    assertEquals(WHITE, rgb(plain, 150, 47));
    assertTrue(count(plain, 218, 45, 12, 10, BLUE) > 30);   // the arrow before b's box at x 230

    BufferedImage high = paintPath(r, p, true, false);
    // Two pixels above the line the highlighted edge shows a halo; one pixel above, the overlay
    // has a smaller red channel than the halo.
    int halo = rgb(high, 150, 48);
    assertNotEquals(WHITE, halo);
    assertTrue((rgb(high, 150, 49) >> 16) < (halo >> 16));  // the overlay lies over the halo
    assertEquals(WHITE, rgb(high, 150, 46));

    BufferedImage cheap = paintPath(r, p, false, true);
    assertEquals(BLUE, rgb(cheap, 150, 50));
    assertEquals(WHITE, rgb(cheap, 225, 47));                 // no arrow
    assertEquals(BLUE, rgb(cheap, 240, 50));                  // drawn on to the arrow point

    // The bend at 150,150 is selected, so its decoration would show as 0x005ac8 pixels in the 8 by
    // 8 box around it.
    p.addBend(150, 150);
    p.setSelected(true);
    BufferedImage img = image();
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    r.paintEdge(p, new PathContext(p), p.createPath(), g, false);
    assertEquals(BLUE, rgb(img, 100, 100));                   // polyline through the bend
    assertEquals(0, count(img, 146, 146, 8, 8, 0x005ac8));    // decorations need the hint on
    g.setRenderingHint(RenderHints.HINT_KEY, RenderHints.HINT_ON);
    r.paintEdge(p, new PathContext(p), p.createPath(), g, false);
    assertTrue(count(img, 146, 146, 8, 8, 0x005ac8) > 10);
  }

  @Test
  public void framedEdgePainterFillsItsOutlineInThePropertyColour() {
    ClassRefs p = (ClassRefs) edge(new ClassRefs());
    // A stroke 6 wide gives an outline wide enough to hold a yellow centre with blue frame pixels
    // above and below it.
    p.setLineStyle(StrokeStyle.getStroke(6, StrokeStyle.SOLID));
    FramedEdgePainter r = new FramedEdgePainter();
    assertEquals(WHITE, rgb(paintPath(r, p, false, false), 150, 50)); // no fill colour, no fill

    p.setProperty(FramedEdgePainter.FILL_COLOR_KEY, Color.yellow);
    BufferedImage img = paintPath(r, p, false, false);
    assertEquals(0xffff00, rgb(img, 150, 50));
    assertTrue(count(img, 150, 44, 1, 4, BLUE) > 0);          // the frame, 3 above the middle
    assertTrue(count(img, 150, 52, 1, 4, BLUE) > 0);
    assertEquals(0xffff00, rgb(img, 222, 50));                // the arrow is part of the filled outline
    assertTrue(count(img, 218, 42, 12, 6, BLUE) > 3);
  }

  @Test
  public void previewPainterPaintsAnArrowAtTheOrigin() {
    // Each arrow is painted after translating to 50,20, so its tip sits at x 49 and its body
    // reaches left: DELTA fills x 42 black, OPEN leaves it white, and x 55 stays white for both.
    for (Arrow arrow : new Arrow[] {Arrow.DELTA, Arrow.OPEN}) {
      PreviewPainter pp = new PreviewPainter(arrow);
      assertEquals(new Rectangle(0, 0, 100, 100), pp.getBounds());
      BufferedImage img = image();
      Graphics2D g = img.createGraphics();
      g.setColor(Color.black);
      g.translate(50, 20);
      pp.paint(g);
      assertEquals(0, rgb(img, 49, 20));                      // the tip
      assertEquals(arrow == Arrow.DELTA ? 0 : WHITE, rgb(img, 42, 20)); // filled or open
      assertEquals(WHITE, rgb(img, 55, 20));
    }
  }
}
