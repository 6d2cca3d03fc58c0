package app.table;

/**
 * Passes the selection changes of a graph on to a listener, one delay after the last change of a
 * burst, and only the last change: in mode 1 the changes of nodes, in mode 2 those of edges.
 */
public class SelectionController {
  private final RealizedGraph graph;
  private final int selectionMode;
  private final int delay;
  private final GraphSelectionListener target;

  /**
   * Starts passing the graph's node (mode 1) or edge (mode 2) selection changes to the target,
   * <code>delay</code> milliseconds after the last change of a burst.
   */
  public SelectionController(RealizedGraph graph, int selectionMode, int delay, GraphSelectionListener target) {
    this.graph = graph;
    this.selectionMode = selectionMode;
    this.delay = delay;
    this.target = target;
    graph.addGraphSelectionListener(new DelayedSelectionListener(this));
  }

  public RealizedGraph getGraph() {
    return graph;
  }

  /** Returns 1 if node changes are passed on, 2 if edge changes are. */
  public int getSelectionMode() {
    return selectionMode;
  }

  /** Returns the delay in milliseconds. */
  public int getDelay() {
    return delay;
  }

  /** Passes the change on to the target. */
  void deliver(GraphSelectionEvent e) {
    target.onGraph2DSelectionEvent(e);
  }
}
