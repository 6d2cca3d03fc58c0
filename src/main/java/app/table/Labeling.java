package app.table;

import app.graph.Edge;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The edges of a graph that connect two labels, each with the label at its source end and the
 * label at its target end. A graph has at most one labeling.
 */
public final class Labeling {
  private static final Map<RealizedGraph, Labeling> LABELINGS = new WeakHashMap<>();

  private final Map<Edge, Object[]> ends = new HashMap<>();

  private Labeling() {
  }

  /** Returns the graph's labeling, or <code>null</code> if it has none. */
  public static synchronized Labeling forGraph(RealizedGraph graph) {
    return LABELINGS.get(graph);
  }

  /** Returns the graph's labeling, creating an empty one if it has none. */
  public static synchronized Labeling create(RealizedGraph graph) {
    return LABELINGS.computeIfAbsent(graph, g -> new Labeling());
  }

  /** Records that the edge connects the source label to the target label. */
  public void add(Edge edge, Object source, Object target) {
    ends.put(edge, new Object[] {source, target});
  }

  public boolean contains(Edge edge) {
    return ends.containsKey(edge);
  }

  /** Returns the label at the edge's source end, or <code>null</code>. */
  public Object getSource(Edge edge) {
    Object[] e = ends.get(edge);
    return e == null ? null : e[0];
  }

  /** Returns the label at the edge's target end, or <code>null</code>. */
  public Object getTarget(Edge edge) {
    Object[] e = ends.get(edge);
    return e == null ? null : e[1];
  }
}
