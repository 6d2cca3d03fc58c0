package app.table;

import app.task.TaskResult;

import java.util.concurrent.Callable;

/**
 * Runs a job on a thread of its own and keeps the job's result or the error it threw.
 */
class Worker {
  private final Callable<TaskResult> job;
  private Thread thread;
  private volatile boolean running;
  volatile Throwable error;
  volatile TaskResult result;

  Worker(Callable<TaskResult> job) {
    this.job = job;
  }

  /** Interrupts the current run, if any, and starts a new one. */
  synchronized void restart() {
    if (thread != null) {
      thread.interrupt();
    }
    error = null;
    result = null;
    running = true;
    final Thread t = new Thread(this::run, "worker");
    thread = t;
    t.setDaemon(true);
    t.start();
  }

  private void run() {
    Thread self = Thread.currentThread();
    TaskResult r = null;
    Throwable e = null;
    try {
      r = job.call();
    } catch (Throwable t) {
      e = t;
    }
    synchronized (this) {
      // a run that was replaced by a restart reports nothing
      if (thread == self) {
        result = r;
        error = e;
        running = false;
      }
    }
  }

  /** Returns the thread of the worker's last run, or <code>null</code>. */
  static Thread threadOf(Worker w) {
    synchronized (w) {
      return w.thread;
    }
  }

  /** Returns whether the worker's last run has not finished yet. */
  static boolean isRunning(Worker w) {
    return w.running;
  }
}
