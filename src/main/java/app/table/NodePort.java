package app.table;

import app.graph.EdgeCursor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A port on a node: a small box placed by its offset from the node's centre. An edge end bound to
 * a port starts or ends at the port.
 */
public class NodePort {
  private static final double SIZE = 6;

  NodeBox owner;
  private double offsetX;
  private double offsetY;
  private boolean selected;

  public NodePort(double offsetX, double offsetY) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  NodePort(NodePort other) {
    this(other.offsetX, other.offsetY);
  }

  public double getOffsetX() {
    return offsetX;
  }

  public double getOffsetY() {
    return offsetY;
  }

  /** Returns the x coordinate of the port on the given node box. */
  public double getCenterX(NodeBox box) {
    return box.getCenterX() + offsetX;
  }

  /** Returns the y coordinate of the port on the given node box. */
  public double getCenterY(NodeBox box) {
    return box.getCenterY() + offsetY;
  }

  /** Returns whether the port's box holds the point. */
  public boolean contains(double x, double y) {
    if (owner == null) {
      return false;
    }
    double cx = owner.getCenterX() + offsetX;
    double cy = owner.getCenterY() + offsetY;
    return Math.abs(x - cx) <= SIZE / 2 && Math.abs(y - cy) <= SIZE / 2;
  }

  /** Returns the path of an edge of the owner's graph whose end is bound to this port, or <code>null</code>. */
  public BendPath getOwner() {
    RealizedGraph graph = owner == null ? null : owner.getOwnerGraph();
    if (graph != null) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        BendPath path = graph.getEdgeRealizer(ec.edge());
        if (path.sourcePort == this || path.targetPort == this) {
          return path;
        }
      }
    }
    return null;
  }

  /** Returns whether the port sits on a node. */
  public boolean isPortItem() {
    return owner != null;
  }

  /** Returns the port's box in world coordinates; a port on no node is placed at its offset. */
  public static Rectangle2D boxOf(NodePort p) {
    double cx = p.offsetX + (p.owner == null ? 0 : p.owner.getCenterX());
    double cy = p.offsetY + (p.owner == null ? 0 : p.owner.getCenterY());
    return new Rectangle2D.Double(cx - SIZE / 2, cy - SIZE / 2, SIZE, SIZE);
  }

  /** Returns whether the port's box meets the area the graphics paints; with no clip it does. */
  public static boolean isRendered(NodePort p, Graphics2D g) {
    Shape clip = g.getClip();
    return clip == null || clip.intersects(boxOf(p));
  }

  public boolean isSelected() {
    return selected;
  }

  /** Changes the selected state and tells the owner graph's selection listeners. */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      RealizedGraph graph = owner == null ? null : owner.getOwnerGraph();
      if (graph != null) {
        graph.fireGraphSelectionEvent(this);
      }
    }
  }

  /** Returns the port the path's source end is bound to, or <code>null</code>. */
  public static NodePort sourcePortOf(BendPath path) {
    return path.sourcePort;
  }

  /** Returns the port the path's target end is bound to, or <code>null</code>. */
  public static NodePort targetPortOf(BendPath path) {
    return path.targetPort;
  }

  /** Binds the path's source end to the port, which moves the end to it; <code>null</code> unbinds it. */
  public static void setSourcePort(NodePort port, BendPath path) {
    path.sourcePort = port;
    if (port != null) {
      path.setSourcePoint(new app.geom.Point2(port.offsetX, port.offsetY));
    }
  }

  /** Binds the path's target end to the port, which moves the end to it; <code>null</code> unbinds it. */
  public static void setTargetPort(NodePort port, BendPath path) {
    path.targetPort = port;
    if (port != null) {
      path.setTargetPoint(new app.geom.Point2(port.offsetX, port.offsetY));
    }
  }
}
