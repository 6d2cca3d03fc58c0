package app.table;

import java.awt.Graphics2D;

/**
 * Paints one node or edge for a pass of a {@link LayerPainter}, through the painter's hooks.
 */
interface LayerRenderer {
  /** Paints the node at the given grouping level; -1 when no level was computed. */
  void renderNode(Graphics2D g, int level, NodeBox node);

  /** Paints the edge at the given grouping level; -1 when no level was computed. */
  void renderEdge(Graphics2D g, int level, BendPath edge);
}
