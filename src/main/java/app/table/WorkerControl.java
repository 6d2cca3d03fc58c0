package app.table;

import app.task.TaskResult;

/**
 * Controls a job running in the background and reports its outcome.
 */
interface WorkerControl {
  /** Stops the job if it runs, and runs it again from the start. */
  void restart();

  /** Returns what the last run threw, or <code>null</code>. */
  Throwable getError();

  /** Returns the thread of the last run, or <code>null</code> before the first. */
  Thread getThread();

  /** Returns whether no run is going on. */
  boolean isStopped();

  /** Returns the result of the last finished run, or <code>null</code>. */
  TaskResult getResult();
}
