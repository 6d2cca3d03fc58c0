package app.table;

import app.engine.NodeLabelModel;
import app.geom.Point2;

/**
 * A model for node labels that a layout may place where it needs them.
 */
public class FlexibleNodeLabelModel implements NodeLabelModel {
  /** Returns the parameter that centres the label on its anchor. */
  public Object getDefaultParameter() {
    return new Point2(0, 0);
  }
}
