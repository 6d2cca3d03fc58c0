package app.layout;

/**
 * Closes the graph's update after a layout run.
 */
class PostLayoutTask implements Runnable {
  private final LayoutRunnable runnable;

  PostLayoutTask(LayoutRunnable runnable) {
    this.runnable = runnable;
  }

  public void run() {
    LayoutRunnable.graphOf(runnable).finishUpdate();
  }
}
