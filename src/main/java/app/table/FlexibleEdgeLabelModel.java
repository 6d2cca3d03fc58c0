package app.table;

import app.engine.EdgeLabelModel;
import app.geom.Point2;

/**
 * A model for edge labels that a layout may place where it needs them.
 */
public class FlexibleEdgeLabelModel implements EdgeLabelModel {
  /** Returns the parameter that centres the label on its anchor. */
  public Object getDefaultParameter() {
    return new Point2(0, 0);
  }
}
