package app.graph;

/**
 * A {@link DataProvider} whose values can be set.
 */
public interface DataMap extends DataProvider {
  /** Sets the value for the data holder. */
  void set(Object dataHolder, Object value);
}
