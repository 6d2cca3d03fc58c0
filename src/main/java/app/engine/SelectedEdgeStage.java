package app.engine;

import app.graph.DataProvider;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.util.Maps;

import java.util.HashMap;

/**
 * Tells its core layouter which edges to work on: while the core runs, a map registered under the
 * selection key marks either every edge or, with selection only, the edges that the provider
 * under {@link #SELECTED_KEY} marks. The provider that was under the selection key before is put
 * back afterwards.
 */
public class SelectedEdgeStage extends LayoutStage {
  /** Key of the provider that tells which edges are selected. */
  public static final Object SELECTED_KEY = "SelectedEdgeStage.SELECTED_KEY";

  private Object selectionKey;
  private boolean selectionOnly;

  /** Sets the key the core layouter reads its edges from. */
  public void setSelectionKey(Object key) {
    selectionKey = key;
  }

  public void setSelectionOnly(boolean selectionOnly) {
    this.selectionOnly = selectionOnly;
  }

  public void doLayout(LayoutGraph graph) {
    DataProvider selected = graph.getDataProvider(SELECTED_KEY);
    DataProvider previous = graph.getDataProvider(selectionKey);
    DataMap marks = Maps.createDataMap(new HashMap());
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      marks.set(e, Boolean.valueOf(!selectionOnly || (selected != null && selected.getBool(e))));
    }
    graph.addDataProvider(selectionKey, marks);
    try {
      doLayoutCore(graph);
    } finally {
      if (previous != null) {
        graph.addDataProvider(selectionKey, previous);
      } else {
        graph.removeDataProvider(selectionKey);
      }
    }
  }
}
