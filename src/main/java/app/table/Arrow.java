package app.table;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The decoration at an end of an edge path. Its shape is given with the tip at the origin,
 * pointing along the positive x axis; filled arrows are filled, the others are drawn with the
 * current stroke. Each built-in arrow has its own non-zero type code; code 0 is left for arrows
 * that are not built in.
 */
public final class Arrow {
  private static final Map<String, Arrow> BY_NAME = new LinkedHashMap<>();

  private static final Shape MANY = polyline(0, -6, -12, 0, 0, 6);
  private static final Shape ONE = new Line2D.Double(-14, -6, -14, 6);
  private static final Shape OPTIONAL = new Ellipse2D.Double(-26, -5, 10, 10);

  public static final Arrow NONE = new Arrow("none", 1, null, false);
  public static final Arrow STANDARD = new Arrow("standard", 2, polygon(0, 0, -12, -5, -9, 0, -12, 5), true);
  public static final Arrow DELTA = new Arrow("delta", 3, polygon(0, 0, -12, -5, -12, 5), true);
  public static final Arrow DIAMOND = new Arrow("diamond", 4, polygon(0, 0, -7, -5, -14, 0, -7, 5), true);
  public static final Arrow SHORT = new Arrow("short", 5, polygon(0, 0, -7, -4, -5, 0, -7, 4), true);
  public static final Arrow WHITE_DELTA = new Arrow("white_delta", 6, DELTA.shape, false);
  public static final Arrow WHITE_DIAMOND = new Arrow("white_diamond", 7, DIAMOND.shape, false);
  public static final Arrow PLAIN = new Arrow("plain", 8, polyline(-12, -5, 0, 0, -12, 5), false);
  public static final Arrow CONCAVE = new Arrow("concave", 9, polygon(0, 0, -12, -6, -7, 0, -12, 6), true);
  public static final Arrow CONVEX = new Arrow("convex", 10, polygon(0, 0, -6, -5, -12, -3, -12, 3, -6, 5), true);
  public static final Arrow CIRCLE = new Arrow("circle", 11, new Ellipse2D.Double(-10, -5, 10, 10), true);
  public static final Arrow TRANSPARENT_CIRCLE = new Arrow("transparent_circle", 12, CIRCLE.shape, false);
  public static final Arrow DASH = new Arrow("dash", 13, new Line2D.Double(-6, -5, -6, 5), false);
  public static final Arrow SKEWED_DASH = new Arrow("skewed_dash", 14, new Line2D.Double(-9, -5, -3, 5), false);
  public static final Arrow T_SHAPE = new Arrow("t_shape", 15, new Line2D.Double(0, -6, 0, 6), false);
  public static final Arrow CROWS_FOOT_ONE_OPTIONAL = new Arrow("crows_foot_one_optional", 16, combine(ONE, OPTIONAL), false);
  public static final Arrow CROWS_FOOT_MANY_OPTIONAL = new Arrow("crows_foot_many_optional", 17, combine(MANY, OPTIONAL), false);
  public static final Arrow CROWS_FOOT_ONE_MANDATORY = new Arrow("crows_foot_one_mandatory", 18,
      combine(ONE, new Line2D.Double(-20, -6, -20, 6)), false);
  public static final Arrow CROWS_FOOT_MANY_MANDATORY = new Arrow("crows_foot_many_mandatory", 19,
      combine(MANY, new Line2D.Double(-18, -6, -18, 6)), false);
  public static final Arrow CROWS_FOOT_ONE = new Arrow("crows_foot_one", 20, ONE, false);
  public static final Arrow CROWS_FOOT_MANY = new Arrow("crows_foot_many", 21, MANY, false);
  public static final Arrow CROWS_FOOT_OPTIONAL = new Arrow("crows_foot_optional", 22, OPTIONAL, false);
  public static final Arrow OPEN = new Arrow("open", 23, PLAIN.shape, false);
  public static final Arrow SHORT_OPEN = new Arrow("short_open", 24, polyline(-6, -4, 0, 0, -6, 4), false);
  public static final Arrow LINE = new Arrow("line", 25, new Line2D.Double(0, -6, 0, 6), false);
  public static final Arrow SHORT_LINE = new Arrow("short_line", 26, new Line2D.Double(0, -3, 0, 3), false);

  private final String name;
  private final byte type;
  private final Shape shape;
  private final boolean filled;

  private Arrow(String name, int type, Shape shape, boolean filled) {
    this.name = name;
    this.type = (byte) type;
    this.shape = shape;
    this.filled = filled;
    BY_NAME.put(name, this);
  }

  /** Returns the arrow of the given name, or <code>null</code>. */
  public static Arrow forName(String name) {
    return BY_NAME.get(name);
  }

  public String getName() {
    return name;
  }

  /** Returns the type code: non-zero for built-in arrows. */
  public byte getType() {
    return type;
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

  private static Shape combine(Shape a, Shape b) {
    GeneralPath p = new GeneralPath(a);
    p.append(b, false);
    return p;
  }
}
