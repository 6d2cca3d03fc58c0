/*
 * Groups a count with arrays of ranks, graph nodes and indices.
 */
package app.layout.engine;

import app.graph.GraphNode;

final class ComponentData {
  int count;
  int[] ranks;
  GraphNode[] nodes;
  int[] indices;
}
