package app.layout;

import app.geom.Point2;

/**
 * The path of an edge in a layout: its end points and the control points between them.
 */
public interface EdgeLayout {
  /** Returns the number of control points. */
  int pointCount();

  /** Returns the control point at the given index. */
  Point2 point(int index);

  /** Returns the absolute source end point. */
  Point2 sourcePoint();

  /** Returns the absolute target end point. */
  Point2 targetPoint();
}
