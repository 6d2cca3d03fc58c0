package app.graph;

/**
 * Gives a value for each data holder, such as a node or an edge.
 */
public interface DataProvider {
  Object get(Object dataHolder);

  boolean getBool(Object dataHolder);

  double getDouble(Object dataHolder);

  int getInt(Object dataHolder);
}
