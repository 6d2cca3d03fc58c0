package app.table;

import java.util.Iterator;

/**
 * Tells which elements of a graph a painting layer paints, and in which order.
 */
public interface LayerItems {
  /** Paint the edges of the graph. */
  int EDGES = 1;
  /** Paint the nodes of the graph. */
  int NODES = 2;

  /**
   * Returns the nodes and edges of the graph that the layer paints, in painting order.
   *
   * @param mask {@link #EDGES}, {@link #NODES} or both
   */
  Iterator getObjects(RealizedGraph graph, int mask);
}
