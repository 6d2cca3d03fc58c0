package app.table;

import app.engine.NodeLabelModel;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.GraphNode;
import app.layout.NodeLabelLayout;
import app.layout.RectBounds;

/**
 * A label of a node, placed relative to the node's centre. A label without a model of its own is
 * its own model: its box is centred at the node's centre plus the offset parameter.
 */
public class NodeLabel extends ObjectStreamContext implements NodeLabelLayout, NodeLabelModel {
  NodeBox owner;
  private NodeLabelModel model;

  public NodeLabel(String text) {
    setText(text);
  }

  NodeLabel(NodeLabel other) {
    super(other);
    model = other.model;
  }

  /** Returns the node of the realizer that holds this label, or <code>null</code>. */
  public GraphNode getNode() {
    return owner == null ? null : owner.getNode();
  }

  /** Returns the model that places the label. */
  public NodeLabelModel getLabelModel() {
    return model == null ? this : model;
  }

  /** Sets the model that places the label and the model parameter. */
  public void setLabelModel(NodeLabelModel model, Object parameter) {
    this.model = model == this ? null : model;
    setParameter(parameter);
  }

  /** Returns a box of the label's size centred at the node box's centre plus the offset parameter. */
  public Waypoint resolve(Anchor anchor, RectBounds node, Object parameter) {
    Point2 d = (Point2) parameter;
    double w = getWidth();
    double h = getHeight();
    double cx = node.getX() + node.getWidth() / 2 + (d == null ? 0 : d.x);
    double cy = node.getY() + node.getHeight() / 2 + (d == null ? 0 : d.y);
    return new Waypoint(cx - w / 2, cy - h / 2, w, h);
  }

  /** Returns the label's box as its model places it on the node. */
  public Waypoint getPosition() {
    if (owner == null) {
      return super.getPosition();
    }
    Point2 a = getAnchor();
    return getLabelModel().resolve(new Anchor(a.x, a.y), owner, getParameter());
  }

  protected Point2 getAnchor() {
    return owner == null ? new Point2(0, 0) : new Point2(owner.getCenterX(), owner.getCenterY());
  }

  RealizedGraph getOwnerGraph() {
    return owner == null ? null : owner.getOwnerGraph();
  }
}
