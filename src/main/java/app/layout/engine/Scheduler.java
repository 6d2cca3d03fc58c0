package app.layout.engine;

/**
 * Runs a fixed list of tasks in order, each through its own DeferredRunner.
 */
class Scheduler {
  private final Runnable[] tasks;
  private final DeferredRunner[] runners;

  Scheduler(Runnable[] tasks) {
    this.tasks = tasks;
    runners = new DeferredRunner[tasks.length];
    for (int i = 0; i < tasks.length; i++) {
      runners[i] = new DeferredRunner(this, i);
    }
  }

  /** Runs every task once. */
  void runAll() {
    for (DeferredRunner runner : runners) {
      runner.run();
    }
  }

  /** Runs the scheduler's task at the index. */
  static void process(Scheduler scheduler, int index) {
    scheduler.tasks[index].run();
  }
}
