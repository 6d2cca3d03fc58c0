package app.engine;

/**
 * A layouter that works before and after another one, its core layouter.
 */
public abstract class LayoutStage implements Layouter {
  private Layouter core;

  public void setCoreLayouter(Layouter core) {
    this.core = core;
  }

  /** Runs the core layouter on the graph, if there is one. */
  protected void doLayoutCore(LayoutGraph graph) {
    if (core != null) {
      core.doLayout(graph);
    }
  }
}
