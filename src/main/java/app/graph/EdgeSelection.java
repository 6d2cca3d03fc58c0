package app.graph;

import app.table.InputMode;
import app.table.RealizedGraph;

/**
 * A selection of edges, such as the edge an editor works on.
 */
public class EdgeSelection extends EdgeList implements InputMode {
  /** Creates the selection of the one edge. */
  public EdgeSelection(Edge e) {
    super(e);
  }

  /** Returns the selection as an input mode, whose reset unselects its edges. */
  public InputMode toInputMode() {
    return this;
  }

  /** Unselects the edges that are still in their graph. */
  public void reset() {
    for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e.getGraph() instanceof RealizedGraph && e.getGraph().contains(e)) {
        ((RealizedGraph) e.getGraph()).setEdgeSelected(e, false);
      }
    }
  }

  public void updateBounds(double x, double y, double w, double h) {
  }
}
