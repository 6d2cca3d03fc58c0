package app.table;

import app.engine.EdgeLabelModel;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.Edge;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.RectBounds;

/**
 * A label of an edge, placed relative to the point halfway along the edge's path. A label without a
 * model of its own is its own model: its box is centred at that point plus the offset parameter.
 */
public class EdgeLabel extends ObjectStreamContext implements EdgeLabelLayout, EdgeLabelModel {
  BendPath owner;
  private EdgeLabelModel model;

  public EdgeLabel(String text) {
    setText(text);
  }

  EdgeLabel(EdgeLabel other) {
    super(other);
    model = other.model;
  }

  /** Returns the edge of the path that holds this label, or <code>null</code>. */
  public Edge getEdge() {
    return owner == null ? null : owner.getEdge();
  }

  /** Returns the model that places the label. */
  public EdgeLabelModel getLabelModel() {
    return model == null ? this : model;
  }

  /** Sets the model that places the label and the model parameter. */
  public void setLabelModel(EdgeLabelModel model, Object parameter) {
    this.model = model == this ? null : model;
    setParameter(parameter);
  }

  /** Returns a box of the label's size centred halfway along the path plus the offset parameter. */
  public Waypoint resolve(Anchor anchor, EdgeLayout path, RectBounds source, RectBounds target,
      Object parameter) {
    Point2 d = (Point2) parameter;
    Point2 m = BendPath.midPointOf(path);
    double w = getWidth();
    double h = getHeight();
    double cx = m.x + (d == null ? 0 : d.x);
    double cy = m.y + (d == null ? 0 : d.y);
    return new Waypoint(cx - w / 2, cy - h / 2, w, h);
  }

  /** Returns the label's box as its model places it on the edge. */
  public Waypoint getPosition() {
    if (owner == null) {
      return super.getPosition();
    }
    Point2 a = getAnchor();
    return getLabelModel().resolve(new Anchor(a.x, a.y), owner, owner.sourceRealizer(),
        owner.targetRealizer(), getParameter());
  }

  protected Point2 getAnchor() {
    return owner == null ? new Point2(0, 0) : owner.midPoint();
  }

  RealizedGraph getOwnerGraph() {
    return owner == null ? null : owner.getOwnerGraph();
  }
}
