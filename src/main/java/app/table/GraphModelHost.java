package app.table;

import java.util.ArrayList;

/**
 * Runs the steps that bring a graph's views up to date after the graph changed.
 */
class GraphModelHost {
  /** The steps that have not run yet, in order. */
  final ArrayList steps = new ArrayList();
  private final RealizedGraph model;

  GraphModelHost(RealizedGraph model) {
    this.model = model;
  }

  /** Returns the graph of the host. */
  static RealizedGraph getModel(GraphModelHost host) {
    return host.model;
  }
}
