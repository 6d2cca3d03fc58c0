package app.table;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * The decoration at an end of an edge path. Its shape is given with the tip at the origin,
 * pointing along the positive x axis; filled arrows are filled, the open and line kinds are drawn
 * with the current stroke.
 */
public final class Arrow {
  public static final Arrow NONE = new Arrow("none");
  public static final Arrow STANDARD = new Arrow("standard", polygon(0, 0, -12, -5, -9, 0, -12, 5), true);
  public static final Arrow DELTA = new Arrow("delta", polygon(0, 0, -12, -5, -12, 5), true);
  public static final Arrow DIAMOND = new Arrow("diamond", polygon(0, 0, -7, -5, -14, 0, -7, 5), true);
  public static final Arrow OPEN = new Arrow("open", polyline(-12, -5, 0, 0, -12, 5), false);
  public static final Arrow SHORT_OPEN = new Arrow("short_open", polyline(-6, -4, 0, 0, -6, 4), false);
  public static final Arrow LINE = new Arrow("line", new Line2D.Double(0, -6, 0, 6), false);
  public static final Arrow SHORT_LINE = new Arrow("short_line", new Line2D.Double(0, -3, 0, 3), false);

  private final String name;
  private final Shape shape;
  private final boolean filled;

  private Arrow(String name) {
    this(name, null, false);
  }

  private Arrow(String name, Shape shape, boolean filled) {
    this.name = name;
    this.shape = shape;
    this.filled = filled;
  }

  public String getName() {
    return name;
  }

  /** Returns the outline with the tip at the origin pointing along +x, or <code>null</code> for none. */
  public Shape getShape() {
    return shape;
  }

  /** Paints the arrow placed by the transform, in the current paint. */
  public void draw(Graphics2D g, AffineTransform at) {
    if (shape == null) {
      return;
    }
    Shape placed = at.createTransformedShape(shape);
    if (filled) {
      g.fill(placed);
    } else {
      g.draw(placed);
    }
  }

  /** Paints the arrow with its tip at (x, y), pointing in the direction (dx, dy). */
  public void paint(Graphics2D g, double x, double y, double dx, double dy) {
    AffineTransform at = AffineTransform.getTranslateInstance(x, y);
    at.rotate(dx, dy);
    draw(g, at);
  }

  public String toString() {
    return name;
  }

  private static Shape polygon(double... xy) {
    GeneralPath p = polyline(xy);
    p.closePath();
    return p;
  }

  private static GeneralPath polyline(double... xy) {
    GeneralPath p = new GeneralPath();
    p.moveTo(xy[0], xy[1]);
    for (int i = 2; i < xy.length; i += 2) {
      p.lineTo(xy[i], xy[i + 1]);
    }
    return p;
  }
}
