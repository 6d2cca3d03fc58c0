/*
 * Holds a node box as plain fields: setLocation moves its upper left corner, setSize changes its
 * size, and each getter returns the last value set, or zero before any call.
 */
package app.layout;

/**
 * A box whose place and size can be set.
 */
public class BoundsBuilder implements NodeLayout {
  private double x;
  private double y;
  private double width;
  private double height;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }
}
