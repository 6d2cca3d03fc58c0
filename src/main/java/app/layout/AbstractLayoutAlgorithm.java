package app.layout;

import app.engine.Layouter;
import app.engine.adapter.BufferedLayouter;
import app.graph.DataProvider;
import app.option.OptionHandler;
import app.table.RealizedGraph;
import app.table.Selections;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of layout modules. A module has a name and options, made once by
 * {@link #createOptions()}; {@link #start(RealizedGraph, boolean)} runs it on a graph, and its
 * {@link #doLayout()} then configures layouters from the options and launches them.
 */
public abstract class AbstractLayoutAlgorithm {
  private final String moduleName;
  private OptionHandler options;
  private RealizedGraph graph;
  private boolean buffered;
  private final Map<Object, DataProvider> backups = new HashMap<>();

  protected AbstractLayoutAlgorithm(String moduleName) {
    this.moduleName = moduleName;
  }

  public String getModuleName() {
    return moduleName;
  }

  /** Returns the module's options, made by {@link #createOptions()} on the first call. */
  public OptionHandler getOptionHandler() {
    if (options == null) {
      options = createOptions();
    }
    return options;
  }

  /** Returns the graph the module runs on, or last ran on. */
  public RealizedGraph getGraph() {
    return graph;
  }

  /** In buffered mode, layouters run on a copy of the graph whose result is then written back. */
  public void setBuffered(boolean buffered) {
    this.buffered = buffered;
  }

  /**
   * Runs the module on the graph. The run is bracketed by the graph's update calls, which are made
   * on the Swing event thread when <code>onEventThread</code> is set.
   */
  public void start(RealizedGraph graph, boolean onEventThread) {
    new LayoutController(this, graph).run(onEventThread);
  }

  /** Runs the module's layout on the graph on the calling thread. */
  void runOn(RealizedGraph graph) {
    this.graph = graph;
    getOptionHandler();
    doLayout();
  }

  protected abstract OptionHandler createOptions();

  /** Lays out {@link #getGraph()} as the options say. */
  protected abstract void doLayout();

  /**
   * Runs the layouter on the graph, buffered if the module is. While it runs, the graph's node
   * selection is registered under {@link Layouter#SELECTED_NODES_KEY}.
   */
  protected void launchLayouter(Layouter layouter) {
    backupDataProvider(graph, Layouter.SELECTED_NODES_KEY);
    graph.addDataProvider(Layouter.SELECTED_NODES_KEY, Selections.nodeSelection(graph));
    try {
      (buffered ? new BufferedLayouter(layouter) : layouter).doLayout(graph);
    } finally {
      restoreDataProvider(graph, Layouter.SELECTED_NODES_KEY);
    }
  }

  /** Keeps the provider registered under the key, if any, for {@link #restoreDataProvider}. */
  protected void backupDataProvider(RealizedGraph graph, Object key) {
    backups.put(key, graph.getDataProvider(key));
  }

  /** Registers the provider kept by the last backup of the key again, or none if there was none. */
  protected void restoreDataProvider(RealizedGraph graph, Object key) {
    DataProvider kept = backups.remove(key);
    if (kept != null) {
      graph.addDataProvider(key, kept);
    } else {
      graph.removeDataProvider(key);
    }
  }
}
