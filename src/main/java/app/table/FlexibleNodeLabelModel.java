package app.table;

import app.engine.NodeLabelModel;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.Waypoint;
import app.layout.RectBounds;

/**
 * A model for node labels that a layout may place where it needs them. Each label has its own
 * instance; the parameter is the offset of the label's box centre from the node's centre.
 */
public class FlexibleNodeLabelModel implements NodeLabelModel {
  /** Returns the parameter that centres the label on the node. */
  public Object getDefaultParameter() {
    return new Point2(0, 0);
  }

  /**
   * Returns the box of the node's label that uses this model, placed by the offset; for a node
   * without such a label, an empty box at the offset point.
   */
  public Waypoint resolve(Anchor anchor, RectBounds node, Object parameter) {
    if (node instanceof NodeBox) {
      NodeBox box = (NodeBox) node;
      for (int i = 0; i < box.labelCount(); i++) {
        if (box.getLabel(i).getLabelModel() == this) {
          return box.getLabel(i).resolve(anchor, node, parameter);
        }
      }
    }
    Point2 d = (Point2) parameter;
    return new Waypoint(node.getX() + node.getWidth() / 2 + d.x, node.getY() + node.getHeight() / 2 + d.y, 0, 0);
  }
}
