package app.layout;

import app.table.RealizedGraph;

import javax.swing.SwingUtilities;

/**
 * Runs a layout module on a graph through a {@link LayoutRunnable}.
 */
class LayoutController {
  private final AbstractLayoutAlgorithm module;
  private final RealizedGraph graph;

  LayoutController(AbstractLayoutAlgorithm module, RealizedGraph graph) {
    this.module = module;
    this.graph = graph;
  }

  RealizedGraph getGraph() {
    return graph;
  }

  /** Runs the module on the graph. */
  void runModule() {
    module.runOn(graph);
  }

  /**
   * Runs the module bracketed by the graph's update calls. With <code>onEventThread</code> they
   * are made on the event thread, directly if this is already it.
   */
  void run(boolean onEventThread) {
    new LayoutRunnable(this, true, onEventThread && !SwingUtilities.isEventDispatchThread()).run();
  }
}
