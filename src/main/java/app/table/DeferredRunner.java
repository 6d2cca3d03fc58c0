/*
 * Runnable that calls its Scheduler's flush, so that a flush can be passed to anything that takes
 * a Runnable.
 */
package app.table;

class DeferredRunner implements Runnable {
  private final Scheduler owner;
  DeferredRunner(Scheduler owner) {
    this.owner = owner;
  }
  public void run() {
    owner.flush();
  }
}
