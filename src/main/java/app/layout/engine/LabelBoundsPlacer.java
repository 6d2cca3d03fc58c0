/*
 * Wraps another LabelPlacer. With an empty selection it takes the delegate's rectangle and
 * recentres it on the node's position, keeping width and height; otherwise it passes the call
 * through unchanged.
 */
package app.layout.engine;

import app.graph.GraphNode;
import app.graph.NodeList;
import app.layout.LayoutModel;
import app.layout.labels.LabelPlacer;

import java.awt.geom.Rectangle2D;

/**
 * LabelPlacer wrapper that centers the delegate's bounds on the node when the selection is empty
 */
final class LabelBoundsPlacer implements LabelPlacer {
  private final LabelPlacer delegate;

  public LabelBoundsPlacer(LabelPlacer delegate) {
    this.delegate = delegate;
  }

  @Override
  public Rectangle2D getLabelBounds(LayoutModel graph, GraphNode node, NodeList selection) {
    if (selection.isEmpty()) {
      Rectangle2D bounds = delegate.getLabelBounds(graph, node, selection);
      double x = graph.getX(node);
      double y = graph.getY(node);
      // The returned rectangle is moved in place. A 40 by 20 box for a node at (100,50) becomes
      // (80,40,40,20).
      bounds.setFrame(x - bounds.getWidth() * 0.5D, y - bounds.getHeight() * 0.5D, bounds.getWidth(), bounds.getHeight());
      return bounds;
    } else {
      return delegate.getLabelBounds(graph, node, selection);
    }
  }
}
