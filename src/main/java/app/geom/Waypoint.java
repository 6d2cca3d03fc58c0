package app.geom;

/**
 * A box in world coordinates given by its upper left corner and its size, such as the place of a
 * label.
 */
public class Waypoint {
  private final double x;
  private final double y;
  private final double width;
  private final double height;

  public Waypoint(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public Waypoint(Waypoint other) {
    this(other.x, other.y, other.width, other.height);
  }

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

  /** Returns the upper left corner. */
  public Point2 getLocation() {
    return new Point2(x, y);
  }

  public boolean equals(Object o) {
    if (!(o instanceof Waypoint)) {
      return false;
    }
    Waypoint w = (Waypoint) o;
    return x == w.x && y == w.y && width == w.width && height == w.height;
  }

  public int hashCode() {
    return java.util.Objects.hash(x, y, width, height);
  }

  public String toString() {
    return "Waypoint[" + x + ", " + y + ", " + width + ", " + height + "]";
  }
}
