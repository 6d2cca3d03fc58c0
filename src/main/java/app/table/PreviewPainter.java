/*
 * Paints an Arrow for a preview and reports fixed 100-by-100 bounds at the origin, whatever the
 * arrow draws.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class PreviewPainter implements ItemPainter {

  private final Arrow renderer;


  PreviewPainter(Arrow renderer) {
    this.renderer = renderer;
  }

  public void paint(Graphics2D graphics) {
    renderer.paint(graphics, 0, 0, 1, 0);
  }

  public Rectangle getBounds() {
    return new Rectangle(0, 0, 100, 100);
  }
}
