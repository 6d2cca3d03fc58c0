package app.engine.basic;

import app.engine.LayoutGraph;
import app.engine.Layouter;
import app.graph.PortCursor;
import app.layout.NodeLayout;

/**
 * Moves overlapping nodes apart until every two node boxes are at least the spacing apart. Each
 * overlapping pair is pushed apart along the axis where it overlaps less, both nodes by half.
 */
public class SpacingLayouter implements Layouter {
  private static final int MAX_ROUNDS = 1000;

  private final double spacing;

  public SpacingLayouter(double spacing) {
    this.spacing = spacing;
  }

  public void doLayout(LayoutGraph graph) {
    PortCursor nc = graph.nodes();
    NodeLayout[] boxes = new NodeLayout[nc.size()];
    for (int i = 0; nc.ok(); nc.next(), i++) {
      boxes[i] = graph.getNodeLayout(nc.node());
    }
    boolean moved = true;
    for (int round = 0; moved && round < MAX_ROUNDS; round++) {
      moved = false;
      for (int i = 0; i < boxes.length; i++) {
        for (int j = i + 1; j < boxes.length; j++) {
          moved |= separate(boxes[i], boxes[j]);
        }
      }
    }
  }

  /** Pushes the two boxes apart if they are closer than the spacing; returns whether they moved. */
  private boolean separate(NodeLayout a, NodeLayout b) {
    double dx = (b.getX() + b.getWidth() / 2) - (a.getX() + a.getWidth() / 2);
    double dy = (b.getY() + b.getHeight() / 2) - (a.getY() + a.getHeight() / 2);
    double overlapX = (a.getWidth() + b.getWidth()) / 2 + spacing - Math.abs(dx);
    double overlapY = (a.getHeight() + b.getHeight()) / 2 + spacing - Math.abs(dy);
    if (overlapX <= 0 || overlapY <= 0) {
      return false;
    }
    if (overlapX <= overlapY) {
      double shift = (dx < 0 ? -overlapX : overlapX) / 2;
      a.setLocation(a.getX() - shift, a.getY());
      b.setLocation(b.getX() + shift, b.getY());
    } else {
      double shift = (dy < 0 ? -overlapY : overlapY) / 2;
      a.setLocation(a.getX(), a.getY() - shift);
      b.setLocation(b.getX(), b.getY() + shift);
    }
    return true;
  }
}
