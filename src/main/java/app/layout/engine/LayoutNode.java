/*
 * Tracks one graph node's centre and padded size during layout, together with its incident edges,
 * a per-pass displacement total, a moved flag and a floor on y called extent. Displacement starts
 * at Double.MAX_VALUE, so previousDisplacement still holds that value after the first
 * resetDisplacement and only reflects a real total after the second. Bounds and centre are built
 * on demand and then cached.
 */
package app.layout.engine;

import app.geom.Bounded;
import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.GraphNode;

import java.util.ArrayList;

/**
 * A node with a centre position and padded size. Cached bounds and center are dropped whenever x
 * changes, or when setY accepts a new y or updateExtent raises y.
 */
class LayoutNode implements Bounded {
  private final GraphNode node;
  private final boolean fixed;
  private final double width;
  private final double height;
  private Waypoint bounds;
  private double x;
  private double y;
  private Point2 center;
  private ArrayList edges;
  private double displacement;
  private boolean moved;
  private double extent;
  private double previousDisplacement;

  LayoutNode(GraphNode node, boolean fixed, Point2 center, double width, double height) {
    this.node = node;
    this.width = width;
    this.height = height;
    x = center.x();
    y = center.y();
    this.fixed = fixed;
    edges = new ArrayList();
    displacement = Double.MAX_VALUE;
    previousDisplacement = Double.MAX_VALUE;
    // Starting at -Double.MAX_VALUE, extent lets setY accept nearly any value until updateExtent
    // raises it.
    extent = -Double.MAX_VALUE;
  }

  public GraphNode getNode() {
    return node;
  }

  public double getPreviousDisplacement() {
    return previousDisplacement;
  }

  public double getDisplacement() {
    return displacement;
  }

  public void addDisplacement(double amount) {
    displacement += amount;
  }

  public void resetDisplacement() {
    previousDisplacement = displacement;
    displacement = 0.0D;
    moved = false;
  }

  public boolean isMoved() {
    return moved;
  }

  public void setMoved(boolean moved) {
    this.moved = moved;
  }

  public double getExtent() {
    return extent;
  }

  /**
   * Extent only ever rises, and y is pushed up to it when it lies below. With y 10,
   * updateExtent(25) sets both to 25; a later setY(20) is then ignored.
   */
  public void updateExtent(double value) {
    if (extent < value) {
      extent = value;
      if (y < value) {
        bounds = null;
        center = null;
        y = value;
      }
    }
  }

  void addEdge(LayoutEdge edge) {
    edges.add(edge);
  }

  void clearEdges() {
    edges.clear();
  }

  public int getEdgeCount() {
    return edges.size();
  }

  public LayoutEdge getEdge(int index) {
    return (LayoutEdge) edges.get(index);
  }

  public Point2 getCenter() {
    if (center == null) {
      center = new Point2(x, y);
    }

    return center;
  }

  public double getY() {
    return y;
  }

  public double getX() {
    return x;
  }

  public void setX(double x) {
    bounds = null;
    center = null;
    this.x = x;
  }

  // only moves the node when the new value lies beyond the current extent
  public void setY(double y) {
    // A value equal to the extent is also rejected.
    if (extent < y) {
      bounds = null;
      center = null;
      this.y = y;
    }
  }

  public boolean isFixed() {
    return fixed;
  }

  public double getHeight() {
    return height;
  }

  public double getWidth() {
    return width;
  }

  public Waypoint getBounds() {
    if (bounds == null) {
      // The box is built around the centre: width 30 and height 10 at (100,50) give (85,45,30,10).
      bounds = new Waypoint(x - width / 2.0D, y - height / 2.0D, width, height);
    }

    return bounds;
  }

  public static boolean overlaps(LayoutNode first, LayoutNode second) {
    double left1 = first.getX() - first.getWidth() / 2.0D;
    double top1 = first.getY() - first.getHeight() / 2.0D;
    double left2 = second.getX() - second.getWidth() / 2.0D;
    double top2 = second.getY() - second.getHeight() / 2.0D;
    // Strict comparisons mean boxes that only share an edge do not count as overlapping.
    return left1 + first.getWidth() > left2 && top1 + first.getHeight() > top2 && left1 < left2 + second.getWidth() && top1 < top2 + second.getHeight();
  }
}
