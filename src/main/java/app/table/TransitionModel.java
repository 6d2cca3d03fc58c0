package app.table;

import app.engine.EdgeLabelModel;
import app.engine.NodeLabelModel;
import app.geom.Anchor;
import app.geom.Waypoint;
import app.layout.EdgeLayout;
import app.layout.RectBounds;

/**
 * Places a label that is on its way between two places: the parameter is a {@link BoundsPair} and
 * the label's box is the pair's current box.
 */
final class TransitionModel implements NodeLabelModel, EdgeLabelModel {
  /** The model takes no settings; the argument is ignored. */
  TransitionModel(Object unused) {
  }

  public Waypoint resolve(Anchor anchor, RectBounds node, Object parameter) {
    return new Waypoint(((BoundsPair) parameter).primary);
  }

  public Waypoint resolve(Anchor anchor, EdgeLayout path, RectBounds source, RectBounds target,
      Object parameter) {
    return new Waypoint(((BoundsPair) parameter).primary);
  }
}
