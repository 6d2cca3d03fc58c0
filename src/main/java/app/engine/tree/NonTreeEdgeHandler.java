package app.engine.tree;

import app.engine.EdgeBundling;
import app.engine.LayoutGraph;
import app.engine.Layouter;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.util.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * Routes the edges that a tree layout leaves out of its tree. They are first made straight, then
 * given to the router; while it runs, a map under the edge selection key, if one is set, marks
 * them.
 */
public class NonTreeEdgeHandler {
  private Layouter router;
  private Object edgeSelectionKey;
  private final EdgeBundling edgeBundling = new EdgeBundling();
  private Collection<Edge> nonTreeEdges = Collections.emptyList();

  /** Sets the router; with none, the edges stay straight. */
  public void setRouter(Layouter router) {
    this.router = router;
  }

  /** Sets the key under which the router reads the edges it has to route. */
  public void setEdgeSelectionKey(Object key) {
    edgeSelectionKey = key;
  }

  /** Returns a router that draws the edges this handler routes as straight lines. */
  public Layouter createStraightLineRouter() {
    return graph -> {
      for (Edge e : nonTreeEdges) {
        graph.setPoints(e, Collections.emptyList());
      }
    };
  }

  public EdgeBundling getEdgeBundling() {
    return edgeBundling;
  }

  /** Routes the given edges of the graph. */
  void routeNonTreeEdges(LayoutGraph graph, Collection<Edge> edges) {
    for (Edge e : edges) {
      graph.setPoints(e, Collections.emptyList());
    }
    if (router == null || edges.isEmpty()) {
      return;
    }
    DataProvider previous = edgeSelectionKey == null ? null : graph.getDataProvider(edgeSelectionKey);
    if (edgeSelectionKey != null) {
      DataMap marks = Maps.createDataMap(new HashMap());
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        marks.set(ec.edge(), Boolean.valueOf(edges.contains(ec.edge())));
      }
      graph.addDataProvider(edgeSelectionKey, marks);
    }
    nonTreeEdges = edges;
    try {
      router.doLayout(graph);
    } finally {
      nonTreeEdges = Collections.emptyList();
      if (edgeSelectionKey != null) {
        if (previous != null) {
          graph.addDataProvider(edgeSelectionKey, previous);
        } else {
          graph.removeDataProvider(edgeSelectionKey);
        }
      }
    }
  }
}
