package app.table;

import app.engine.EdgeLabelModel;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.Waypoint;
import app.layout.EdgeLayout;
import app.layout.RectBounds;

/**
 * A model for edge labels that a layout may place where it needs them. Each label has its own
 * instance; the parameter is the offset of the label's box centre from the point halfway along the
 * path.
 */
public class FlexibleEdgeLabelModel implements EdgeLabelModel {
  /** Returns the parameter that centres the label halfway along the path. */
  public Object getDefaultParameter() {
    return new Point2(0, 0);
  }

  /**
   * Returns the box of the path's label that uses this model, placed by the offset; for a path
   * without such a label, an empty box at the offset point.
   */
  public Waypoint resolve(Anchor anchor, EdgeLayout path, RectBounds source, RectBounds target,
      Object parameter) {
    if (path instanceof BendPath) {
      BendPath p = (BendPath) path;
      for (int i = 0; i < p.labelCount(); i++) {
        if (p.getLabel(i).getLabelModel() == this) {
          return p.getLabel(i).resolve(anchor, path, source, target, parameter);
        }
      }
    }
    Point2 m = BendPath.pointOf(path, 0.5);
    Point2 d = (Point2) parameter;
    return new Waypoint(m.x + d.x, m.y + d.y, 0, 0);
  }
}
