package app.table;

import app.engine.EdgeLabelModel;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.SegmentMath;
import app.geom.Waypoint;
import app.graph.Edge;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.RectBounds;
import java.util.List;

/**
 * A label of an edge, placed relative to a point along the edge's path. A label without a model of
 * its own is its own model: its box is centred at that point plus the offset parameter, a Point2.
 * The point is halfway along the path, or where the label sits for a parameter made by
 * {@link #toParameter}.
 */
public class EdgeLabel extends ObjectStreamContext implements EdgeLabelLayout, EdgeLabelModel {
  BendPath owner;
  private EdgeLabelModel model;

  public EdgeLabel(String text) {
    setText(text);
  }

  /** Creates a label with the text and the alignment of its lines within the box. */
  public EdgeLabel(String text, byte alignment) {
    super(text, alignment);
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

  /**
   * Returns a box of the label's size centred at the parameter's point on the path plus its
   * offset.
   */
  public Waypoint resolve(Anchor anchor, EdgeLayout path, RectBounds source, RectBounds target,
      Object parameter) {
    Point2 d = (Point2) parameter;
    Point2 m = BendPath.pointOf(path, ratioOf(parameter));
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

  /**
   * Returns the parameter that puts the label's box at the given place on its path: the ratio of
   * the path's length at the path point nearest the box centre, and the centre's offset from it.
   */
  public Object toParameter(Waypoint box) {
    if (owner == null) {
      return super.toParameter(box);
    }
    List<Point2> path = BendPath.pathOf(owner);
    double cx = box.getX() + box.getWidth() / 2;
    double cy = box.getY() + box.getHeight() / 2;
    Point2 near = path.get(0);
    double along = 0;
    double length = 0;
    for (int i = 1; i < path.size(); i++) {
      Point2 a = path.get(i - 1);
      Point2 b = path.get(i);
      Point2 q = SegmentMath.nearestPointOnSegment(cx, cy, a.x, a.y, b.x, b.y);
      if (q.distanceSq(cx, cy) < near.distanceSq(cx, cy)) {
        near = q;
        along = length + a.distance(q);
      }
      length += a.distance(b);
    }
    double ratio = length > 0 ? along / length : 0.5;
    Point2 m = BendPath.pointOf(owner, ratio);
    return new Place(ratio, cx - m.x, cy - m.y);
  }

  protected Point2 getAnchor() {
    return owner == null ? detachedAnchor : BendPath.pointOf(owner, ratioOf(getParameter()));
  }

  RealizedGraph getOwnerGraph() {
    return owner == null ? null : owner.getOwnerGraph();
  }

  private static double ratioOf(Object parameter) {
    return parameter instanceof Place ? ((Place) parameter).ratio : 0.5;
  }

  /** An offset from the point at a ratio of the path's length from its start. */
  static final class Place extends Point2 {
    final double ratio;

    Place(double ratio, double dx, double dy) {
      super(dx, dy);
      this.ratio = ratio;
    }

    public boolean equals(Object o) {
      return super.equals(o) && o instanceof Place && ((Place) o).ratio == ratio;
    }
  }
}
