package app.engine;

import app.geom.Point2;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphContext;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;

import java.util.List;

/**
 * A graph that layout algorithms run on: its nodes and edges, their layouts, and the data
 * providers registered with it under keys.
 */
public interface LayoutGraph {
  /** Returns a cursor over the nodes. */
  PortCursor nodes();

  /** Returns a cursor over the edges. */
  EdgeCursor edges();

  /** Returns a copy of the graph whose nodes and edges keep the order of the originals. */
  GraphContext createCopy();

  NodeLayout getNodeLayout(GraphNode v);

  EdgeLayout getEdgeLayout(Edge e);

  /** Replaces the control points of the edge's path; its end points stay. */
  void setPoints(Edge e, List<Point2> points);

  NodeLabelLayout[] getNodeLabelLayouts(GraphNode v);

  EdgeLabelLayout[] getEdgeLabelLayouts(Edge e);

  /** Returns the provider registered under the key, or <code>null</code>. */
  DataProvider getDataProvider(Object key);

  void addDataProvider(Object key, DataProvider provider);

  void removeDataProvider(Object key);

  /** Returns the keys that providers are registered under. */
  Object[] getDataProviderKeys();
}
