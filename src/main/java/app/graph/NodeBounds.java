package app.graph;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * A store of one rectangle per node.
 */
public class NodeBounds {
  private final HashMap<GraphNode, Rectangle> bounds = new HashMap<>();

  /** Stores the rectangle for the node, replacing an earlier one. */
  public void put(GraphNode node, Rectangle rect) {
    bounds.put(node, rect);
  }

  /** Returns the stored rectangle of the node, or null. */
  public Object get(GraphNode node) {
    return bounds.get(node);
  }
}
