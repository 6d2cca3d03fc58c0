package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints an item over the graph of a {@link GraphView}, in world coordinates.
 */
public interface ItemPainter {
  void paint(Graphics2D g);

  /** Returns the world box the item paints into. */
  Rectangle getBounds();
}
