package app.table;

/**
 * Something that shows a graph and registers with it, such as a view.
 */
public interface GraphClient {
  /** Shows the current state of the graph; by default nothing is shown. */
  default void updateView() {
  }
}
