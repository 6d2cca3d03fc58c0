package app.table;

import app.geom.Point2;

/**
 * A snap target of a {@link PathHandler} while an {@link OrthogonalEdgeEditor} drags segments: a
 * pointer position that the pointer is pulled to, axis by axis, when it comes near.
 */
abstract class SegmentHandler {
  final OrthogonalEdgeEditor editor;
  /** The farthest distance the target pulls from; the view's snap distance caps it. */
  final double range;

  SegmentHandler(OrthogonalEdgeEditor editor, double range) {
    this.editor = editor;
    this.range = range;
  }

  /** Returns the pointer position to pull to, NaN in an axis it does not pull in, or null. */
  abstract Point2 target();
}
