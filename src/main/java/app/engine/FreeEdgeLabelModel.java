package app.engine;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.layout.EdgeLayout;
import app.layout.RectBounds;

/**
 * A model that lets edge labels lie anywhere: the parameter is the label's box itself, which a
 * layout leaves where it is.
 */
public class FreeEdgeLabelModel implements EdgeLabelModel {
  public Waypoint resolve(Anchor anchor, EdgeLayout path, RectBounds source, RectBounds target,
      Object parameter) {
    return new Waypoint((Waypoint) parameter);
  }
}
