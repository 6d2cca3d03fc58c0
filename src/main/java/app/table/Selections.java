package app.table;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.GraphNode;

/**
 * Data maps that read and write the selection state of a graph's elements.
 */
public final class Selections {
  private Selections() {
  }

  /** Returns a map that tells, for each edge, whether it is selected; setting a value selects or unselects the edge. */
  public static DataMap edgeSelection(final RealizedGraph graph) {
    return new SelectionMap() {
      public boolean getBool(Object edge) {
        return graph.isEdgeSelected((Edge) edge);
      }

      public void set(Object edge, Object value) {
        graph.setEdgeSelected((Edge) edge, Boolean.TRUE.equals(value));
      }
    };
  }

  /** Returns a map that tells, for each node, whether it is selected; setting a value selects or unselects the node. */
  public static DataProvider nodeSelection(final RealizedGraph graph) {
    return new SelectionMap() {
      public boolean getBool(Object node) {
        return graph.isNodeSelected((GraphNode) node);
      }

      public void set(Object node, Object value) {
        graph.setNodeSelected((GraphNode) node, Boolean.TRUE.equals(value));
      }
    };
  }

  /** A boolean map: the other getters follow {@link #getBool(Object)}. */
  private abstract static class SelectionMap implements DataMap {
    public Object get(Object dataHolder) {
      return Boolean.valueOf(getBool(dataHolder));
    }

    public double getDouble(Object dataHolder) {
      return getBool(dataHolder) ? 1 : 0;
    }

    public int getInt(Object dataHolder) {
      return getBool(dataHolder) ? 1 : 0;
    }
  }
}
