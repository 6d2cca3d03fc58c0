/*
 * Adapts a layout graph to the LayoutModel interface. Positions are exchanged as node centres,
 * while the graph's node layouts store their upper left corner, so the position methods convert
 * between the two. Taking nodes or edges out and adding them back hides and shows them in the
 * graph. The NodeBounds store is only held here, never filled from the graph.
 */
package app.layout;

import app.geom.Point2;
import app.geom.Size2;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.GraphNode;
import app.graph.NodeBounds;
import app.graph.PortCursor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * The layout model of a graph whose nodes have layouts, such as a RealizedGraph. Nodes and edges
 * taken out are hidden in the graph and shown again when added. As a layout result it is the
 * layout the graph has now; its labels keep their places.
 */
public class DefaultLayoutModel implements LayoutModel {
  private final AbstractLayoutGraph graph;
  private NodeBounds bounds;

  public DefaultLayoutModel(AbstractLayoutGraph graph) {
    this.graph = graph;
  }

  public int countNodes() {
    return graph.getNodeCount();
  }

  public PortCursor nodeCursor() {
    return graph.nodes();
  }

  public DataProvider nodeMap(Object key) {
    return graph.getDataProvider(key);
  }

  public boolean containsNode(GraphNode node) {
    return graph.contains(node);
  }

  public void addNode(GraphNode node) {
    graph.showNode(node);
  }

  public void removeNode(GraphNode node) {
    graph.hideNode(node);
  }

  public boolean containsEdge(Edge edge) {
    return graph.contains(edge);
  }

  public void addEdge(Edge edge) {
    graph.showEdge(edge);
  }

  public Point2 nodePosition(GraphNode node) {
    return new Point2(getX(node), getY(node));
  }

  /**
   * The centre x is the left edge plus half the width: a box at x 10 with width 20 gives 20.
   */
  public double getX(GraphNode node) {
    NodeLayout box = graph.getNodeLayout(node);
    return box.getX() + box.getWidth() / 2;
  }

  public double getY(GraphNode node) {
    NodeLayout box = graph.getNodeLayout(node);
    return box.getY() + box.getHeight() / 2;
  }

  public void setPosition(GraphNode node, double x, double y) {
    NodeLayout box = graph.getNodeLayout(node);
    // Turns the centre back into a corner: centre (20, 30) with a 20 by 10 box puts the corner at
    // (10, 25).
    box.setLocation(x - box.getWidth() / 2, y - box.getHeight() / 2);
  }

  public void translate(GraphNode node, double dx, double dy) {
    NodeLayout box = graph.getNodeLayout(node);
    box.setLocation(box.getX() + dx, box.getY() + dy);
  }

  public double nodeWidth(GraphNode node) {
    return graph.getNodeLayout(node).getWidth();
  }

  public double nodeHeight(GraphNode node) {
    return graph.getNodeLayout(node).getHeight();
  }

  public Size2 nodeSize(GraphNode node) {
    return new Size2(nodeWidth(node), nodeHeight(node));
  }

  public void setNodeSize(GraphNode node, double width, double height) {
    // The centre is read before resizing because setSize keeps the corner fixed. Setting the
    // position again afterwards moves the corner so that the old centre holds.
    double x = getX(node);
    double y = getY(node);
    graph.getNodeLayout(node).setSize(width, height);
    setPosition(node, x, y);
  }

  public NodeBounds nodeBounds() {
    // Made on the first request unless writeBounds has already stored one.
    if (bounds == null) {
      bounds = new NodeBounds();
    }
    return bounds;
  }

  public void writeBounds(NodeBounds bounds) {
    this.bounds = bounds;
  }

  public Rectangle tempRect() {
    Rectangle2D union = null;
    // Unions the boxes of the nodes the graph has now. With no nodes the result is an empty
    // rectangle at the origin, which getBounds turns into null.
    for (PortCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout box = graph.getNodeLayout(nc.node());
      Rectangle2D r =
          new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
      if (union == null) {
        union = r;
      } else {
        union.add(r);
      }
    }
    // Rectangle2D.getBounds widens the union to the smallest integer rectangle that encloses it.
    return union == null ? new Rectangle() : union.getBounds();
  }

  public RectBounds boundsOf(GraphNode v) {
    return graph.getNodeLayout(v);
  }

  public EdgeLayout layoutOf(Edge e) {
    return graph.getEdgeLayout(e);
  }

  /**
   * Always null, so this model gives no label bindings for nodes, and bendBindings below does the
   * same for edges.
   */
  public PortBinding[] portBindings(GraphNode v) {
    return null;
  }

  public BendBinding[] bendBindings(Edge e) {
    return null;
  }

  /** Returns the box around the nodes, or <code>null</code> if there are none. */
  public Rectangle getBounds() {
    return graph.getNodeCount() == 0 ? null : tempRect();
  }
}
