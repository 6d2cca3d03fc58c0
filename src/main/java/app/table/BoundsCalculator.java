package app.table;

import app.graph.GraphContext;
import app.layout.LayoutModel;

import java.awt.geom.Rectangle2D;

/**
 * Decides which part of the world a view fits when it shows a graph in a layout.
 */
interface BoundsCalculator {
  /**
   * Changes <code>bbox</code>, which holds the bounds of the layout, to the part of the world to
   * show, and returns it.
   */
  Rectangle2D computeBounds(GraphContext graph, LayoutModel layout, Rectangle2D bbox);
}
