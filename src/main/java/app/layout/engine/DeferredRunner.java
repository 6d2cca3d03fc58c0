package app.layout.engine;

/**
 * Forwards its index to Scheduler.process. Scheduler creates one for each of its tasks.
 */
class DeferredRunner implements Runnable {
  private int index;
  private final Scheduler scheduler;

  DeferredRunner(Scheduler scheduler, int index) {
    this.scheduler = scheduler;
    this.index = index;
  }

  @Override
  public void run() {
    Scheduler.process(this.scheduler, this.index);
  }
}
