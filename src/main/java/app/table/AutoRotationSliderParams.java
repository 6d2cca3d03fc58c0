package app.table;

/**
 * The settings of the auto-rotation slider edge label model: where on the label its anchor lies
 * (as ratios of the label's width and height), the label's angle, how densely labels are placed
 * along the edge, and their distance from it.
 */
public class AutoRotationSliderParams {
  private double anchorRatioX = 0.5;
  private double anchorRatioY = 0.5;
  private double angle;
  private double density = 1;
  private double distance;

  public double getAnchorRatioX() {
    return anchorRatioX;
  }

  public void setAnchorRatioX(double anchorRatioX) {
    this.anchorRatioX = anchorRatioX;
  }

  public double getAnchorRatioY() {
    return anchorRatioY;
  }

  public void setAnchorRatioY(double anchorRatioY) {
    this.anchorRatioY = anchorRatioY;
  }

  public double getAngle() {
    return angle;
  }

  public void setAngle(double angle) {
    this.angle = angle;
  }

  public double getDensity() {
    return density;
  }

  public void setDensity(double density) {
    this.density = density;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }
}
