package app.table;

import app.anim.Schedulable;

import java.awt.geom.Point2D;

/**
 * Moves the zoom and centre of a view: as a {@link Movable} its scale is the view's zoom.
 */
class ViewportAnimator implements Movable {
  private final GraphView view;

  ViewportAnimator(GraphView view) {
    this.view = view;
  }

  /**
   * Returns the animation that moves the view from its zoom and centre at the animation's start to
   * the given ones. The returned task always lasts 500 ms; a caller that drives its frames itself
   * passes its own length as <code>ms</code>, which the task does not keep.
   */
  Schedulable schedule(double scale, Point2D center, long ms) {
    return new PointTweenTask(this, scale, center);
  }

  public double getScale() {
    return view.getZoom();
  }

  public void setScale(double scale) {
    view.setZoom(scale);
  }

  public Point2D getCenter() {
    return view.getCenter();
  }

  public void setCenter(double x, double y) {
    view.setCenter(x, y);
  }
}
