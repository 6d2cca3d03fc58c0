/*
 * Exposes a Worker through WorkerControl by reading its error and result fields directly and
 * asking Worker's static helpers for its thread and running state.
 */
package app.table;

import app.task.TaskResult;

/**
 * Adapter exposing a Worker through the WorkerControl interface
 */
class WorkerAdapter implements WorkerControl {

  private final Worker worker;

  WorkerAdapter(Worker worker) {
    this.worker = worker;
  }

  public void restart() {
    worker.restart();
  }

  public Throwable getError() {
    return worker.error;
  }

  public Thread getThread() {
    return Worker.threadOf(worker);
  }

  /**
   * Stopped is simply the negation of Worker.isRunning.
   */
  public boolean isStopped() {
    return !Worker.isRunning(worker);
  }

  public TaskResult getResult() {
    return worker.result;
  }
}
