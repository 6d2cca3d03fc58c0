package app.table.hierarchy;

import app.graph.Edge;
import app.graph.GraphNode;
import app.table.model.ModelManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A model manager that also keeps the inter-edges of the hierarchy: edges of the graph that stand
 * for an edge whose real end nodes differ from the nodes it is drawn between, such as nodes inside
 * a folder node.
 */
public class HierarchyManager extends ModelManager {
  private final Map<Edge, GraphNode[]> realEnds = new HashMap<>();
  private final Map<Edge, Map> interEdgeData = new HashMap<>();

  /** Returns whether the edge is an inter-edge. */
  public boolean isInterEdge(Edge e) {
    return realEnds.containsKey(e);
  }

  /** Returns the real source of the edge: for an edge that is no inter-edge, its source. */
  public GraphNode getRealSource(Edge e) {
    GraphNode[] ends = realEnds.get(e);
    return ends == null ? e.source() : ends[0];
  }

  /** Returns the real target of the edge: for an edge that is no inter-edge, its target. */
  public GraphNode getRealTarget(Edge e) {
    GraphNode[] ends = realEnds.get(e);
    return ends == null ? e.target() : ends[1];
  }

  /** Sets the real end nodes of the inter-edge. */
  public void setRealEndpoints(Edge e, GraphNode source, GraphNode target) {
    realEnds.put(e, new GraphNode[] {source, target});
  }

  /** Makes the edge an inter-edge with the given real end nodes. */
  public void convertToInterEdge(Edge e, GraphNode source, GraphNode target) {
    setRealEndpoints(e, source, target);
  }

  /** Returns the map of extra data of the inter-edge, such as fixed end ports, created on first use. */
  public Map getInterEdgeData(Edge e) {
    return interEdgeData.computeIfAbsent(e, k -> new HashMap());
  }
}
