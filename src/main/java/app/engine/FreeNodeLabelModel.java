package app.engine;

import app.geom.Point2;

/**
 * A model that lets node labels lie anywhere: a layout keeps their places.
 */
public class FreeNodeLabelModel implements NodeLabelModel {
  /** Returns the parameter that centres the label on its anchor. */
  public Object getDefaultParameter() {
    return new Point2(0, 0);
  }
}
