/*
 * Holds a width and a height, fixed at construction and read back unchanged through the two
 * accessors.
 */
package app.geom;

/**
 * A width and a height.
 */
public class Size2 {
  private final double width;
  private final double height;

  public Size2(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public double width() {
    return width;
  }

  public double height() {
    return height;
  }
}
