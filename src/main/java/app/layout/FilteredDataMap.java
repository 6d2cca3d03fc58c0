package app.layout;

import app.graph.DataMap;
import app.graph.DataProvider;

/**
 * A view of a data map that takes new values only for the data holders its filter accepts. Reads
 * go to the map unfiltered.
 */
public class FilteredDataMap implements DataMap {
  private final DataMap map;
  private final DataProvider filter;

  /** Creates a view of <code>map</code> that sets values where <code>filter.getBool</code> is true. */
  public FilteredDataMap(DataMap map, DataProvider filter) {
    this.map = map;
    this.filter = filter;
  }

  public void set(Object dataHolder, Object value) {
    if (filter.getBool(dataHolder)) {
      map.set(dataHolder, value);
    }
  }

  public Object get(Object dataHolder) {
    return map.get(dataHolder);
  }

  public boolean getBool(Object dataHolder) {
    return map.getBool(dataHolder);
  }

  public double getDouble(Object dataHolder) {
    return map.getDouble(dataHolder);
  }

  public int getInt(Object dataHolder) {
    return map.getInt(dataHolder);
  }
}
