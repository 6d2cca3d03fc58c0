package app.table;

/**
 * Told when a timed action runs forward or backward. Both hooks do nothing unless overridden.
 */
interface TransactionListener {
  default void forward() {
  }

  default void backward() {
  }
}
