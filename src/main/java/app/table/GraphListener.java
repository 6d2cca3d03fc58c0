package app.table;

/**
 * Receives the property changes of a graph and its elements.
 */
public interface GraphListener {
  void onGraph2DEvent(GraphChangeEvent e);
}
