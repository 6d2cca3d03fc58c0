package app.engine;

/**
 * A layout algorithm: it computes positions of nodes and paths of edges of a graph and writes them
 * to the graph's layouts.
 */
public interface Layouter {
  /** Key of a provider that tells which nodes are selected, registered by the module that runs a layouter. */
  Object SELECTED_NODES_KEY = "SELECTED_NODES";

  /** Lays out the graph. */
  void doLayout(LayoutGraph graph);
}
