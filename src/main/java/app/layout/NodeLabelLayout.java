package app.layout;

import app.geom.Waypoint;

/**
 * The box a node label takes in a layout.
 */
public interface NodeLabelLayout {
  /** Returns the label's box in world coordinates. */
  Waypoint getPosition();
}
