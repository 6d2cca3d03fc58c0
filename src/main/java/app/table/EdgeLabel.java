package app.table;

import app.engine.EdgeLabelModel;
import app.geom.Point2;
import app.graph.Edge;
import app.layout.EdgeLabelLayout;

/**
 * A label of an edge, placed relative to the point halfway along the edge's path.
 */
public class EdgeLabel extends ObjectStreamContext implements EdgeLabelLayout {
  BendPath owner;
  private EdgeLabelModel model;

  public EdgeLabel(String text) {
    setText(text);
  }

  EdgeLabel(EdgeLabel other) {
    super(other);
    model = other.model;
  }

  /** Returns the label's model, or <code>null</code> if it has none and keeps the place its parameter gives. */
  public EdgeLabelModel getLabelModel() {
    return model;
  }

  /** Sets the label's model and its parameter in that model. */
  public void setLabelModel(EdgeLabelModel model, Object parameter) {
    this.model = model;
    setParameter(parameter);
  }

  /** Returns the edge of the path that holds this label, or <code>null</code>. */
  public Edge getEdge() {
    return owner == null ? null : owner.getEdge();
  }

  protected Point2 getAnchor() {
    return owner == null ? new Point2(0, 0) : owner.midPoint();
  }

  RealizedGraph getOwnerGraph() {
    return owner == null ? null : owner.getOwnerGraph();
  }
}
