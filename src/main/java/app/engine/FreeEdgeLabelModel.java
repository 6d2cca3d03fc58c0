package app.engine;

import app.geom.Point2;

/**
 * A model that lets edge labels lie anywhere: a layout keeps their places.
 */
public class FreeEdgeLabelModel implements EdgeLabelModel {
  /** Returns the parameter that centres the label on its anchor. */
  public Object getDefaultParameter() {
    return new Point2(0, 0);
  }
}
