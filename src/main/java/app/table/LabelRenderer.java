package app.table;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import app.geom.Waypoint;

/**
 * Paints and hit-tests labels.
 */
public interface LabelRenderer {
  /** Paints the label in its box. */
  void paint(ObjectStreamContext label, Graphics2D g);

  /** Paints the frame of the label's box, given as x, y, width and height. */
  void paintBox(ObjectStreamContext label, Graphics2D g, double x, double y, double w, double h);

  /** Paints the text of the label into the box given as x, y, width and height. */
  void paintContent(ObjectStreamContext label, Graphics2D g, double x, double y, double w, double h);

  /** Returns the label's box. */
  Waypoint getBounds(ObjectStreamContext label);

  /** Measures the label's text in the given font context. */
  void calcSize(ObjectStreamContext label, FontRenderContext frc);

  boolean contains(ObjectStreamContext label, double x, double y);
}
