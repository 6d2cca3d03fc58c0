package app.layout.engine;

/**
 * Forwards its index to Scheduler.process. The constructor is private, so only this class creates
 * instances.
 */
class DeferredRunner implements Runnable {
  private int index;
  private final Scheduler scheduler;

  private DeferredRunner(Scheduler scheduler, int index) {
    this.scheduler = scheduler;
    this.index = index;
  }

  @Override
  public void run() {
    Scheduler.process(this.scheduler, this.index);
  }
}
