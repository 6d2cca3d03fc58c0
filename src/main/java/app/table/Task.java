package app.table;

/**
 * A piece of work that runs later, on the Swing event thread.
 */
abstract class Task implements Runnable {
  public abstract void run();
}
