package app.table;

/**
 * A mode that turns user input on a graph's view into changes of the graph.
 */
public interface InputMode {
  /** Returns the mode to its initial state. */
  void reset();

  /** Tells the mode the world box the view now shows. */
  void updateBounds(double x, double y, double w, double h);
}
