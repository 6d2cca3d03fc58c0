package app.table;

import java.awt.Graphics2D;

/**
 * Renders the shadow pass, without grouping levels, through the hooks of its {@link LayerPainter}.
 */
class ShadowFastRenderer implements LayerRenderer {
  private final LayerPainter painter;

  ShadowFastRenderer(LayerPainter painter) {
    this.painter = painter;
  }

  public void renderNode(Graphics2D g, int level, NodeBox node) {
    painter.fillNode(g, node);
  }

  public void renderEdge(Graphics2D g, int level, BendPath edge) {
    painter.drawEdge(g, edge);
  }
}
