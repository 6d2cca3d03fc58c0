package app.engine;

import app.graph.PortCursor;
import app.layout.NodeLayout;

/**
 * Runs its core layouter on nodes grown by the spacing, so that a core which moves nodes apart
 * leaves at least the spacing between them. The nodes get their sizes back afterwards, each
 * keeping its new centre.
 */
public class NodeMovingStage extends LayoutStage {
  private double spacing;

  public void setSpacing(double spacing) {
    this.spacing = spacing;
  }

  public void doLayout(LayoutGraph graph) {
    grow(graph, spacing);
    try {
      doLayoutCore(graph);
    } finally {
      grow(graph, -spacing);
    }
  }

  private static void grow(LayoutGraph graph, double by) {
    for (PortCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout box = graph.getNodeLayout(nc.node());
      box.setSize(box.getWidth() + by, box.getHeight() + by);
      box.setLocation(box.getX() - by / 2, box.getY() - by / 2);
    }
  }
}
