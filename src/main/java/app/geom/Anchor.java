package app.geom;

/**
 * The point a placement is resolved at, such as the corner of a label's box.
 */
public class Anchor extends Point2 {
  public Anchor(double x, double y) {
    super(x, y);
  }
}
