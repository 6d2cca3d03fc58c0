package app.engine;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.layout.EdgeLayout;
import app.layout.RectBounds;

/**
 * Places an edge label from a model parameter.
 */
public interface EdgeLabelModel {
  /**
   * Returns the label's box for an edge with the given path between nodes with the given boxes.
   *
   * @param anchor a point the label is placed near; a model that places by offset ignores it
   */
  Waypoint resolve(Anchor anchor, EdgeLayout path, RectBounds source, RectBounds target,
      Object parameter);
}
