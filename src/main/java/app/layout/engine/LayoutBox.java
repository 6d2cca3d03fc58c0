package app.layout.engine;

import app.geom.Bounded;
import app.geom.Rect;

/**
 * getBounds returns the stored Rect itself, not a copy.
 */
class LayoutBox implements Bounded {
  int index;
  Rect bounds;

  LayoutBox(int index, Rect bounds) {
    this.index = index;
    this.bounds = bounds;
  }

  @Override
  public Rect getBounds() {
    return bounds;
  }
}
