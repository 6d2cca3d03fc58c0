package app.table;

/**
 * Told when a transaction on a graph begins and when it ends.
 */
public interface TransactionListener {
  void begin();

  void end();
}
