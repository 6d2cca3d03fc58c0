package app.table;

import app.graph.PortCursor;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints the preview of a node dragged over a view: the nodes of its own preview graph, half
 * transparent.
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
      graph.getNodeRealizer(nc.node()).paint(g2);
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
