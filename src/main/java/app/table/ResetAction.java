package app.table;

import app.geom.Point2;

/**
 * Pulls the pointer back to the press point, so that segments dropped near their old place go
 * back to it.
 */
class ResetAction extends SegmentHandler {
  ResetAction(OrthogonalEdgeEditor editor, double range) {
    super(editor, range);
  }

  Point2 target() {
    return OrthogonalEdgeEditor.pressPointOf(editor);
  }
}
