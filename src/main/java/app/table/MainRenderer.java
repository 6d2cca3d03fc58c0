package app.table;

import java.awt.Graphics2D;

/**
 * Renders the main pass, with grouping levels, through the hooks of its {@link LayerPainter}.
 */
class MainRenderer implements LayerRenderer {
  private final LayerPainter painter;

  MainRenderer(LayerPainter painter) {
    this.painter = painter;
  }

  public void renderNode(Graphics2D g, int level, NodeBox node) {
    painter.paintNode(g, level, node);
  }

  public void renderEdge(Graphics2D g, int level, BendPath edge) {
    painter.paintEdge(g, level, edge);
  }
}
