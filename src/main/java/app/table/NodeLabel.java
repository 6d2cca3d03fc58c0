package app.table;

import app.engine.NodeLabelModel;
import app.geom.Point2;
import app.graph.GraphNode;
import app.layout.NodeLabelLayout;

/**
 * A label of a node, placed relative to the node's centre.
 */
public class NodeLabel extends ObjectStreamContext implements NodeLabelLayout {
  NodeBox owner;
  private NodeLabelModel model;

  public NodeLabel(String text) {
    setText(text);
  }

  NodeLabel(NodeLabel other) {
    super(other);
    model = other.model;
  }

  /** Returns the label's model, or <code>null</code> if it has none and keeps the place its parameter gives. */
  public NodeLabelModel getLabelModel() {
    return model;
  }

  /** Sets the label's model and its parameter in that model. */
  public void setLabelModel(NodeLabelModel model, Object parameter) {
    this.model = model;
    setParameter(parameter);
  }

  /** Returns the node of the realizer that holds this label, or <code>null</code>. */
  public GraphNode getNode() {
    return owner == null ? null : owner.getNode();
  }

  protected Point2 getAnchor() {
    return owner == null ? new Point2(0, 0) : new Point2(owner.getCenterX(), owner.getCenterY());
  }

  RealizedGraph getOwnerGraph() {
    return owner == null ? null : owner.getOwnerGraph();
  }
}
