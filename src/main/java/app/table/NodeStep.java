package app.table;

import app.graph.GraphNode;

/**
 * The step of one node: it finishes once the node's batch has processed the node.
 */
final class NodeStep implements InitStep {
  private final StepSequence sequence;
  private final GraphNode node;

  NodeStep(StepSequence sequence, GraphNode node) {
    this.sequence = sequence;
    this.node = node;
  }

  public boolean advance() {
    return sequence.processed.get(node.index());
  }
}
