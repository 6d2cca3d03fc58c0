package app.graph;

import java.util.HashMap;

/**
 * Holds an int for each node; a node without a value gives 0.
 */
public class NodeIntMap {
  private final HashMap<Object, Integer> values = new HashMap<>();

  public int getInt(Object node) {
    Integer v = values.get(node);
    return v == null ? 0 : v;
  }

  public void put(Object node, int value) {
    values.put(node, value);
  }
}
