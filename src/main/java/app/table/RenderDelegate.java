/*
 * Paints a label's text from the top-left of its position box, with a selection frame drawn first
 * when the label is selected. Bounds queries return that box, or the box grown by one unit on each
 * side.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import app.geom.Waypoint;

/**
 * Paints labels as their text in their box, framed when selected; while disabled it paints
 * nothing.
 */
class RenderDelegate {
  private boolean enabled = true;

  void calcBounds(ObjectStreamContext label, Rectangle2D box) {
    Waypoint b = getOuterBounds(label);
    // Copies the frame-grown box into a Rectangle2D, the form that NodeBox.union takes.
    NodeBox.union(box, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
  }

  void paint(ObjectStreamContext label, Graphics2D g) {
    if (enabled) {
      Waypoint b = label.getPosition();
      if (label.isSelected()) {
        // The frame goes down before the text, so the text is painted over it.
        paintBox(label, g, b.getX(), b.getY(), b.getWidth(), b.getHeight());
      }
      paintContent(label, g, b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }
  }

  void paintBox(ObjectStreamContext label, Graphics2D g, double x, double y, double w, double h) {
    // Works on a copy of the graphics so the colour change stays off the caller's graphics;
    // finally disposes the copy even if drawing throws.
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setColor(NodeBox.SELECTION_COLOR);
      g2.draw(new Rectangle2D.Double(x, y, w, h));
    } finally {
      g2.dispose();
    }
  }

  void paintContent(ObjectStreamContext label, Graphics2D g, double x, double y, double w, double h) {
    // Empty text returns before any graphics copy is made.
    if (label.getText().length() == 0) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setColor(Color.black);
      g2.setFont(label.getFont());
      TextMetrics m = new TextMetrics(label.getText(), label.getFont(), g2.getFontRenderContext());
      // drawString places the baseline at y, so adding the ascent starts the text at the box's top
      // edge.
      g2.drawString(label.getText(), (float) x, (float) (y + m.ascent));
    } finally {
      g2.dispose();
    }
  }

  /** Returns the label's box grown by the width of its frame. */
  Waypoint getOuterBounds(ObjectStreamContext label) {
    Waypoint b = label.getPosition();
    // For example, box (10, 20, 30, 40) gives (9, 19, 32, 42).
    return new Waypoint(b.getX() - 1, b.getY() - 1, b.getWidth() + 2, b.getHeight() + 2);
  }

  Waypoint getBounds(ObjectStreamContext label) {
    return label.getPosition();
  }

  /** Labels measure their text whenever their box is asked for, so nothing is kept here. */
  void calcSize(ObjectStreamContext label, FontRenderContext frc) {
  }

  boolean contains(ObjectStreamContext label, double x, double y) {
    return label.contains(x, y);
  }

  boolean isEnabled() {
    return enabled;
  }

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
