package app.util;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;

import java.util.function.Function;

/**
 * Views of data providers.
 */
public final class DataProviders {
  private DataProviders() {
  }

  /** Returns a provider that gives each edge the value <code>nodeData</code> has for its source node. */
  public static DataProvider edgeSourceView(DataProvider nodeData) {
    return mappedView(nodeData, edge -> ((Edge) edge).source());
  }

  /** Returns a provider that gives each edge the value <code>nodeData</code> has for its target node. */
  public static DataProvider edgeTargetView(DataProvider nodeData) {
    return mappedView(nodeData, edge -> ((Edge) edge).target());
  }

  /**
   * Returns a view that gives each data holder the value <code>data</code> has for the holder the
   * mapping turns it into; values set through the view go to <code>data</code>, which must then be
   * a {@link DataMap}.
   */
  public static DataMap mappedView(DataProvider data, Function<Object, Object> mapping) {
    return new DataMap() {
      public Object get(Object dataHolder) {
        return data.get(mapping.apply(dataHolder));
      }

      public boolean getBool(Object dataHolder) {
        return data.getBool(mapping.apply(dataHolder));
      }

      public double getDouble(Object dataHolder) {
        return data.getDouble(mapping.apply(dataHolder));
      }

      public int getInt(Object dataHolder) {
        return data.getInt(mapping.apply(dataHolder));
      }

      public void set(Object dataHolder, Object value) {
        ((DataMap) data).set(mapping.apply(dataHolder), value);
      }
    };
  }
}
