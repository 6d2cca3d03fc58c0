package app.table;

/**
 * Told when a transaction on a graph begins and ends, and when a timed action runs forward or
 * backward. Every hook does nothing unless overridden.
 */
interface TransactionListener {
  default void begin() {
  }

  default void end() {
  }

  default void forward() {
  }

  default void backward() {
  }
}
