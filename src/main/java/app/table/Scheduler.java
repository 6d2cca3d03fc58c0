package app.table;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects work and runs it together, once, on the Swing event thread: the first piece scheduled
 * after a flush posts a {@link DeferredRunner} that flushes all pieces scheduled until it runs.
 */
class Scheduler {
  private final List<Runnable> queued = new ArrayList<>();

  /** Queues the work to run at the next flush. */
  synchronized void schedule(Runnable work) {
    queued.add(work);
    if (queued.size() == 1) {
      EventQueue.invokeLater(new DeferredRunner(this));
    }
  }

  /** Runs the queued work in the order it was scheduled. */
  void flush() {
    List<Runnable> work;
    synchronized (this) {
      work = new ArrayList<>(queued);
      queued.clear();
    }
    for (Runnable r : work) {
      r.run();
    }
  }
}
