package app.table;

import app.graph.GraphNode;

import java.util.ArrayList;

/**
 * Processes nodes for batch steps. While work is pending, the steps wait.
 */
abstract class ProcessorHost {
  /** Deferred work that must be done before more nodes are processed. */
  final ArrayList pending = new ArrayList();

  /** Processes one node of a batch. */
  abstract void processNode(GraphNode v);
}
