package app.layout;

import app.geom.Waypoint;

/**
 * The box an edge label takes in a layout.
 */
public interface EdgeLabelLayout {
  /** Returns the label's box in world coordinates. */
  Waypoint getPosition();
}
