package app.table;

import app.graph.GraphNode;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * The state of a step-wise initialisation of a graph's nodes and edges: the steps still to finish,
 * the nodes reached so far and the nodes processed by their batch.
 */
final class StepSequence extends ProcessorHost {
  final StepGraph graph;
  /** The node to start at, or <code>null</code> for the graph's first node. */
  final Object start;
  /** Indices of the nodes the walk has reached. */
  final BitSet visited = new BitSet();
  /** Indices of the nodes their batch has processed. */
  final BitSet processed = new BitSet();
  /** The steps that have not finished, in the order they run. */
  final ArrayList steps = new ArrayList();

  StepSequence(StepGraph graph, Object start) {
    this.graph = graph;
    this.start = start;
  }

  void processNode(GraphNode v) {
    processed.set(v.index());
  }
}
