package app.table;

import app.geom.Point2;

/**
 * Pulls the pointer to where a dragged segment that ends at a path end runs through the centre of
 * that end's node.
 */
class BendMoveCommand extends SegmentHandler {
  private final BendEnd end;
  private final byte direction;

  /** Creates the target for the end of a horizontal (direction 0) or vertical (1) segment. */
  BendMoveCommand(OrthogonalEdgeEditor editor, double range, BendEnd end, byte direction) {
    super(editor, range);
    this.end = end;
    this.direction = direction;
  }

  Point2 target() {
    Point2 press = OrthogonalEdgeEditor.pressPointOf(editor);
    if (direction == 0) {
      return new Point2(Double.NaN, press.y - end.getPort().getOffsetY());
    }
    if (direction == 1) {
      return new Point2(press.x - end.getPort().getOffsetX(), Double.NaN);
    }
    return null;
  }
}
