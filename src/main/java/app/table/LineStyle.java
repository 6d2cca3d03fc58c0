package app.table;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * The tip drawn at the end of a line, such as the head of a motion vector.
 */
public class LineStyle {
  /** An open arrow head 8 units long. */
  public static final LineStyle DEFAULT = new LineStyle(8);

  private final double length;

  public LineStyle(double length) {
    this.length = length;
  }

  /** Draws the tip at (x, y), pointing along the unit vector (ux, uy); a zero vector draws nothing. */
  public void draw(Graphics2D g, double x, double y, double ux, double uy) {
    if (ux == 0 && uy == 0) {
      return;
    }
    double bx = x - ux * length;
    double by = y - uy * length;
    double half = length / 2;
    GeneralPath head = new GeneralPath();
    head.moveTo(bx - uy * half, by + ux * half);
    head.lineTo(x, y);
    head.lineTo(bx + uy * half, by - ux * half);
    g.draw(head);
  }
}
