package app.table;

import java.awt.Graphics2D;

/**
 * Renders the main pass, without grouping levels, through the hooks of its {@link LayerPainter}.
 */
class MainFastRenderer implements LayerRenderer {
  private final LayerPainter painter;

  MainFastRenderer(LayerPainter painter) {
    this.painter = painter;
  }

  public void renderNode(Graphics2D g, int level, NodeBox node) {
    painter.drawNode(g, node);
  }

  public void renderEdge(Graphics2D g, int level, BendPath edge) {
    painter.strokeEdge(g, edge);
  }
}
