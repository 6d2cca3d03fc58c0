package app.engine;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.layout.RectBounds;

/**
 * Places a node label from a model parameter.
 */
public interface NodeLabelModel {
  /**
   * Returns the label's box for a node with the given box.
   *
   * @param anchor a point the label is placed near; a model that places by offset ignores it
   */
  Waypoint resolve(Anchor anchor, RectBounds node, Object parameter);
}
