package app.table;

import java.awt.Graphics2D;

/**
 * Prepares the graphics that a view paints with.
 */
interface RenderHook {
  void apply(GraphView view, Graphics2D g);
}
