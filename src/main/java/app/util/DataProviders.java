package app.util;

import app.graph.DataProvider;
import app.graph.Edge;

/**
 * Views of data providers.
 */
public final class DataProviders {
  private DataProviders() {
  }

  /** Returns a provider that gives each edge the value <code>nodeData</code> has for its source node. */
  public static DataProvider edgeSourceView(DataProvider nodeData) {
    return new EndView(nodeData, true);
  }

  /** Returns a provider that gives each edge the value <code>nodeData</code> has for its target node. */
  public static DataProvider edgeTargetView(DataProvider nodeData) {
    return new EndView(nodeData, false);
  }

  private static final class EndView implements DataProvider {
    private final DataProvider nodeData;
    private final boolean source;

    EndView(DataProvider nodeData, boolean source) {
      this.nodeData = nodeData;
      this.source = source;
    }

    private Object end(Object edge) {
      return source ? ((Edge) edge).source() : ((Edge) edge).target();
    }

    public Object get(Object edge) {
      return nodeData.get(end(edge));
    }

    public boolean getBool(Object edge) {
      return nodeData.getBool(end(edge));
    }

    public double getDouble(Object edge) {
      return nodeData.getDouble(end(edge));
    }

    public int getInt(Object edge) {
      return nodeData.getInt(end(edge));
    }
  }
}
