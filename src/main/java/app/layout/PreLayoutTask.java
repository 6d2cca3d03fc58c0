package app.layout;

/**
 * Opens the graph's update and saves its state before a layout run.
 */
class PreLayoutTask implements Runnable {
  private final LayoutRunnable runnable;

  PreLayoutTask(LayoutRunnable runnable) {
    this.runnable = runnable;
  }

  public void run() {
    LayoutRunnable.graphOf(runnable).startUpdate();
    LayoutRunnable.graphOf(runnable).saveState();
  }
}
