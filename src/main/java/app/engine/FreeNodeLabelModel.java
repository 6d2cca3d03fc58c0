package app.engine;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.layout.RectBounds;

/**
 * A model that lets node labels lie anywhere: the parameter is the label's box itself, which a
 * layout leaves where it is.
 */
public class FreeNodeLabelModel implements NodeLabelModel {
  public Waypoint resolve(Anchor anchor, RectBounds node, Object parameter) {
    return new Waypoint((Waypoint) parameter);
  }
}
