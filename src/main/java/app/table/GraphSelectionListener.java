package app.table;

/**
 * Receives the selection changes of a graph.
 */
public interface GraphSelectionListener {
  void onGraph2DSelectionEvent(GraphSelectionEvent e);
}
