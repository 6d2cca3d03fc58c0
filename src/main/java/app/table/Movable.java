package app.table;

import app.anim.AnimationTarget;

import java.awt.geom.Point2D;

/**
 * Something with a scale and a centre that an animation can move, such as a view.
 */
interface Movable extends AnimationTarget {
  double getScale();

  void setScale(double scale);

  /** Returns the world point at the centre. */
  Point2D getCenter();

  void setCenter(double x, double y);
}
