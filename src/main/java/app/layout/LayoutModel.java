package app.layout;

import app.geom.Point2;
import app.geom.Size2;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.GraphNode;
import app.graph.NodeBounds;
import app.graph.PortCursor;

import java.awt.Rectangle;

/**
 * A graph that a layout works on and the layout it has: which nodes and edges take part, each
 * node's box (positions are node centres), and as the result of a layout each node's box and label
 * bindings and each edge's path and label bindings.
 */
public interface LayoutModel {
  /** Returns the number of nodes that take part. */
  int countNodes();

  /** Returns a cursor over the nodes that take part. */
  PortCursor nodeCursor();

  /** Returns the node data registered under the key, or null. */
  DataProvider nodeMap(Object key);

  boolean containsNode(GraphNode node);

  /** Lets a node of the underlying graph take part again. */
  void addNode(GraphNode node);

  /** Takes the node and its edges out until they are added again. */
  void removeNode(GraphNode node);

  boolean containsEdge(Edge edge);

  /** Lets an edge take part again; both its nodes must take part. */
  void addEdge(Edge edge);

  /** Returns the centre of the node as a new point. */
  Point2 nodePosition(GraphNode node);

  /** Returns the x coordinate of the node's centre. */
  double getX(GraphNode node);

  /** Returns the y coordinate of the node's centre. */
  double getY(GraphNode node);

  /** Moves the node's centre to (x, y). */
  void setPosition(GraphNode node, double x, double y);

  /** Moves the node by (dx, dy). */
  void translate(GraphNode node, double dx, double dy);

  double nodeWidth(GraphNode node);

  double nodeHeight(GraphNode node);

  Size2 nodeSize(GraphNode node);

  /** Changes the node's size; its centre stays. */
  void setNodeSize(GraphNode node, double width, double height);

  /** Returns the store of node rectangles kept with the model. */
  NodeBounds nodeBounds();

  /** Keeps the store with the model, for {@link #nodeBounds()} to return. */
  void writeBounds(NodeBounds bounds);

  /** Returns a new rectangle enclosing the boxes of the nodes that take part. */
  Rectangle tempRect();

  /** Returns the node's box, or <code>null</code> if the layout has none for it. */
  RectBounds boundsOf(GraphNode v);

  /** Returns the edge's path, or <code>null</code> if the layout has none for it. */
  EdgeLayout layoutOf(Edge e);

  /** Returns where the node's labels go, by label index, or <code>null</code>. */
  PortBinding[] portBindings(GraphNode v);

  /** Returns where the edge's labels go, by label index, or <code>null</code>. */
  BendBinding[] bendBindings(Edge e);

  /** Returns the box that holds the whole layout, or <code>null</code>. */
  Rectangle getBounds();
}
