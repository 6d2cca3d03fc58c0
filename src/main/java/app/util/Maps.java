package app.util;

import app.graph.DataMap;

import java.util.Map;

/**
 * Creates data maps.
 */
public final class Maps {
  private Maps() {
  }

  /**
   * Returns a data map that keeps its values in <code>map</code>. Missing values read as
   * <code>null</code>, <code>false</code> and 0.
   */
  public static DataMap createDataMap(final Map map) {
    return new DataMap() {
      public Object get(Object dataHolder) {
        return map.get(dataHolder);
      }

      public boolean getBool(Object dataHolder) {
        return Boolean.TRUE.equals(map.get(dataHolder));
      }

      public double getDouble(Object dataHolder) {
        Object value = map.get(dataHolder);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
      }

      public int getInt(Object dataHolder) {
        Object value = map.get(dataHolder);
        return value instanceof Number ? ((Number) value).intValue() : 0;
      }

      public void set(Object dataHolder, Object value) {
        map.put(dataHolder, value);
      }
    };
  }
}
