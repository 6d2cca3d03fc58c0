package app.table;

import app.graph.PortCursor;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints the preview of a node dragged over a view: the nodes of its own preview graph, as
 * translucent boxes.
 */
class DragTracker implements ItemPainter {
  /** The graph that holds the preview. */
  final RealizedGraph graph = new RealizedGraph();

  /** Creates the preview of the drag that the listener follows. */
  DragTracker(DiagramDropTargetListener listener) {
  }

  public void paint(Graphics2D g) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    for (PortCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeBox box = graph.getNodeRealizer(nc.node());
      if (box.getFillColor() != null) {
        g2.setColor(box.getFillColor());
        g2.fill(box.getLayout());
      }
      if (box.getLineColor() != null) {
        g2.setColor(box.getLineColor());
        g2.draw(box.getLayout());
      }
    }
    g2.dispose();
  }

  public Rectangle getBounds() {
    Rectangle r = graph.getBoundingBox();
    if (r.width < 0) {
      return new Rectangle();
    }
    r.grow(1, 1);
    return r;
  }
}
