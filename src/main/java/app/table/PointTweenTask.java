/*
 * Animates a Movable's scale and center in a straight line, from their values at layout time to
 * fixed target values, over a duration of 500.
 */
package app.table;

import app.anim.AnimationTarget;
import app.anim.Schedulable;

import java.awt.geom.Point2D;

class PointTweenTask implements Schedulable {
 
  double targetScale;
  double startScale;
  Movable target;
  Point2D startPoint;
  Point2D targetPoint;


  public PointTweenTask(Movable target, double scale, Point2D center) {
    targetScale = scale;
    targetPoint = center;
    this.target = target;
  }

  public AnimationTarget getTarget() {
    return target;
  }

  public long getDuration() {
    return 500;
  }

  /**
   * Must run before interpolate, which reads the start values captured here.
   */
  public void layout() {
    startScale = this.target.getScale();
    startPoint = this.target.getCenter();
  }

  /**
   * With a start scale of 1, a target scale of 3 and progress 0.25, the scale is 0.75*1 + 0.25*3 =
   * 1.5.
   */
  public void interpolate(double progress) {
    double beta = 1.0 - progress;
    target.setScale(beta * startScale + progress * targetScale);
    target.setCenter(
        beta * startPoint.getX() + progress * targetPoint.getX(),
        beta * startPoint.getY() + progress * targetPoint.getY());
  }

  public void dispose() {
  }
}
