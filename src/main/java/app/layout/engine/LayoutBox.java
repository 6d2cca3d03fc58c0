package app.layout.engine;

import app.geom.Bounded;
import app.geom.Waypoint;

/**
 * getBounds returns the stored Waypoint itself, not a copy.
 */
class LayoutBox implements Bounded {
  int index;
  Waypoint bounds;

  LayoutBox(int index, Waypoint bounds) {
    this.index = index;
    this.bounds = bounds;
  }

  @Override
  public Waypoint getBounds() {
    return bounds;
  }
}
