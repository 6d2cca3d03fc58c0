/*
 * Paints the LayerPainterTest fixture graph through a GraphView at zoom 1.25 and checks both the
 * coordinate mapping and the pixels, including an item painter drawn on top of the graph.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static app.table.LayerPainterTest.*;
import static org.junit.Assert.*;

public class GraphViewTest {

  @Test
  public void paintsItsGraphAtZoomAndCentre() {
    LayerPainterTest fixture = new LayerPainterTest();
    GraphView view = new GraphView(fixture.graph);
    view.setZoom(1.25);
    view.setCenter(150, 80);
    // The view is 400 by 300, so its middle pixel (200, 150) shows the centre (150, 80). World x
    // 190 lies 40 right of that, which at zoom 1.25 is 50 pixels, giving 250. Converting back to
    // world y is only accurate to half a unit because view coordinates are whole pixels.
    assertEquals(150, view.toWorldX(200), 1e-9);
    assertEquals(80, view.toWorldY(150), 1e-9);
    assertEquals(250, view.toViewX(190));
    assertEquals(50, view.toWorldY(view.toViewY(50)), 0.5);
    // The item painter draws in world coordinates under the view's transform, which is why the
    // magenta check converts world (241, 46) to view pixels.
    view.addItemPainter(new ItemPainter() {
      public void paint(Graphics2D gr) {
        gr.setColor(Color.magenta);
        gr.fillRect(240, 45, 4, 4);
      }

      public Rectangle getBounds() {
        return new Rectangle(240, 45, 4, 4);
      }
    });

    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    Graphics2D gr = img.createGraphics();
    view.paint(gr);
    gr.dispose();
    assertEquals(GREEN, rgb(img, view.toViewX(255), view.toViewY(55)));
    assertEquals(RED, rgb(img, view.toViewX(35), view.toViewY(40)));
    // The diagonal edge is drawn anti-aliased: a blend of mostly blue with white.
    int onEdge = rgb(img, view.toViewX(100), view.toViewY(100));
    assertTrue(onEdge != BLUE && (onEdge & 0xff) == 0xff && onEdge >> 16 < 0x80);
    assertEquals(0xff00ff, rgb(img, view.toViewX(241), view.toViewY(46))); // over the graph
    assertEquals(WHITE, rgb(img, 399, 299));
  }
}
