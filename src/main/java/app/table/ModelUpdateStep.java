package app.table;

import app.graph.ElementCursor;

/**
 * Shows the current state of a graph in each of its views.
 */
final class ModelUpdateStep implements InitStep {
  private final RealizedGraph model;

  ModelUpdateStep(GraphModelHost host, RealizedGraph model) {
    this.model = model;
  }

  public boolean advance() {
    for (ElementCursor c = model.getClients(); c.ok(); c.next()) {
      if (c.current() instanceof GraphView) {
        ((GraphView) c.current()).updateView();
      }
    }
    return true;
  }
}
