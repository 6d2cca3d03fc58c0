package app.table;

import app.geom.Point2;
import app.geom.Waypoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.font.FontRenderContext;

/**
 * The base of node and edge labels: a text whose box is placed by a model parameter, the offset of
 * the box centre from the label's anchor point.
 */
public abstract class ObjectStreamContext {
  static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  private String text = "";
  private Font font = DEFAULT_FONT;
  private boolean selected;
  private Object parameter;

  protected ObjectStreamContext() {
  }

  protected ObjectStreamContext(ObjectStreamContext other) {
    text = other.text;
    font = other.font;
    parameter = other.parameter;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public boolean isSelected() {
    return selected;
  }

  /** Changes the selected state and tells the owner graph's selection listeners. */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      RealizedGraph graph = getOwnerGraph();
      if (graph != null) {
        graph.fireGraphSelectionEvent(this);
      }
    }
  }

  /** Returns the size of the text in the label's font. */
  private TextMetrics metrics() {
    return text.length() == 0 ? null : new TextMetrics(text, font, FRC);
  }

  public double getWidth() {
    TextMetrics m = metrics();
    return m == null ? 0 : m.width;
  }

  public double getHeight() {
    TextMetrics m = metrics();
    return m == null ? 0 : m.ascent + m.descent;
  }

  /** Returns the label's box in world coordinates. */
  public Waypoint getPosition() {
    Point2 a = getAnchor();
    double w = getWidth();
    double h = getHeight();
    Point2 offset = (Point2) parameter;
    double dx = offset == null ? 0 : offset.x;
    double dy = offset == null ? 0 : offset.y;
    return new Waypoint(a.x + dx - w / 2, a.y + dy - h / 2, w, h);
  }

  /** Returns the model parameter that puts the label's box at the given place. */
  public Object toParameter(Waypoint box) {
    Point2 a = getAnchor();
    return new Point2(box.getX() + box.getWidth() / 2 - a.x, box.getY() + box.getHeight() / 2 - a.y);
  }

  /**
   * Sets the model parameter: for the offset placement a Point2, where <code>null</code> centres the
   * label on its anchor.
   */
  public void setParameter(Object parameter) {
    this.parameter = parameter;
  }

  public Object getParameter() {
    return parameter;
  }

  /** Returns whether the label's box holds the point. */
  public boolean contains(double x, double y) {
    Waypoint b = getPosition();
    return x >= b.getX() && y >= b.getY() && x <= b.getX() + b.getWidth() && y <= b.getY() + b.getHeight();
  }

  /** Paints the text in its box, with a frame around the box if the label is selected. */
  public void render(Graphics2D g) {
    TextMetrics m = metrics();
    if (m == null) {
      return;
    }
    Waypoint b = getPosition();
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setColor(Color.black);
      g2.setFont(font);
      g2.drawString(text, (float) b.getX(), (float) (b.getY() + m.ascent));
      if (selected) {
        g2.setColor(NodeBox.SELECTION_COLOR);
        g2.draw(new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
      }
    } finally {
      g2.dispose();
    }
  }

  /** Returns the point the label is placed relative to. */
  protected abstract Point2 getAnchor();

  /** Returns the graph that shows the label, or <code>null</code>. */
  abstract RealizedGraph getOwnerGraph();
}
