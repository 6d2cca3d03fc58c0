package app.table;

import java.util.ArrayList;

/**
 * Runs the steps that bring a graph's views up to date after the graph changed.
 */
class GraphModelHost {
  /** The steps that have not run yet, in order. */
  final ArrayList steps = new ArrayList();
  private final RealizedGraph model;

  /** Creates the host and runs its steps in order, each until it finishes, until none is left. */
  GraphModelHost(RealizedGraph model) {
    this.model = model;
    steps.add(new ModelInitStep(this));
    while (!steps.isEmpty()) {
      Object step = steps.get(0);
      if (((InitStep) step).advance()) {
        steps.remove(step);
      }
    }
  }

  /** Returns the graph of the host. */
  static RealizedGraph getModel(GraphModelHost host) {
    return host.model;
  }
}
