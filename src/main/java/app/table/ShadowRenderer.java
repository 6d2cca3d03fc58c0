package app.table;

import java.awt.Graphics2D;

/**
 * Renders the shadow pass, with grouping levels, through the hooks of its {@link LayerPainter}.
 */
class ShadowRenderer implements LayerRenderer {
  private final LayerPainter painter;

  ShadowRenderer(LayerPainter painter) {
    this.painter = painter;
  }

  public void renderNode(Graphics2D g, int level, NodeBox node) {
    painter.paintNodeFill(g, level, node);
  }

  public void renderEdge(Graphics2D g, int level, BendPath edge) {
    painter.paintEdgeFill(g, level, edge);
  }
}
