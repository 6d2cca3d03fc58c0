package app.graph;

/**
 * Receives the structural changes of a {@link GraphContext}.
 */
public interface GraphEventListener {
  void onGraphEvent(GraphEvent e);
}
