package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;

/**
 * The step of one node's edges: it finishes once the walk has reached both ends of each of them.
 */
final class EdgeStep implements InitStep {
  private final StepSequence sequence;
  private final GraphNode node;

  EdgeStep(StepSequence sequence, GraphNode node) {
    this.sequence = sequence;
    this.node = node;
  }

  public boolean advance() {
    for (EdgeCursor c = sequence.graph.graph.edges(); c.ok(); c.next()) {
      Edge e = c.edge();
      if ((e.source() == node || e.target() == node)
          && !(sequence.visited.get(e.source().index()) && sequence.visited.get(e.target().index()))) {
        return false;
      }
    }
    return true;
  }
}
