package app.layout;

import app.graph.Edge;
import app.graph.GraphNode;

import java.awt.Rectangle;

/**
 * The result of a layout: for each node its box and the bindings of its labels, for each edge its
 * path and the bindings of its labels.
 */
public interface LayoutModel {
  /** Returns the node's box, or <code>null</code> if the layout has none for it. */
  RectBounds boundsOf(GraphNode v);

  /** Returns the edge's path, or <code>null</code> if the layout has none for it. */
  EdgeLayout layoutOf(Edge e);

  /** Returns where the node's labels go, by label index, or <code>null</code>. */
  PortBinding[] portBindings(GraphNode v);

  /** Returns where the edge's labels go, by label index, or <code>null</code>. */
  BendBinding[] bendBindings(Edge e);

  /** Returns the box that holds the whole layout, or <code>null</code>. */
  Rectangle getBounds();
}
