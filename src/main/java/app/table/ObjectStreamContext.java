package app.table;

import app.base.TextModel;
import app.geom.Point2;
import app.geom.Waypoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.font.FontRenderContext;

import javax.swing.Icon;

/**
 * The base of node and edge labels: a text whose box is placed by a model parameter, the offset of
 * the box centre from the label's anchor. The box holds the lines of the text and an icon beside
 * them, within the insets; a size set with {@link #setSize(double, double)} takes the place of the
 * size they need. Alignments are 0 (left or top), 1 (centred) or 2 (right or bottom).
 */
public abstract class ObjectStreamContext {
  static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
  /** The space between the icon and the text. */
  private static final double ICON_GAP = 2;

  private String text = "";
  private Font font = DEFAULT_FONT;
  private boolean selected;
  private Object parameter;
  private FontRenderContext frc = FRC;
  private byte alignment = 1;
  private byte lineAlignment = 1;
  private byte verticalAlignment = 1;
  private boolean wordWrap;
  private double maxWidth;
  private int lineCount;
  private double width = -1;
  private double height = -1;
  private double minHeight;
  private Insets insets = new Insets(0, 0, 0, 0);
  private Icon icon;
  private byte textPlacement;
  private byte iconAlignment = 1;
  private Color textColor = Color.black;
  private Color backgroundColor;
  private Color borderColor;
  private boolean visible = true;
  /** The anchor a label keeps once taken off its realizer, so that it stays where it was. */
  Point2 detachedAnchor = new Point2(0, 0);

  protected ObjectStreamContext() {
  }

  /** Creates a label with the text and the alignment of its lines within the box. */
  protected ObjectStreamContext(String text, byte alignment) {
    this.text = text == null ? "" : text;
    this.alignment = alignment;
  }

  protected ObjectStreamContext(ObjectStreamContext other) {
    text = other.text;
    font = other.font;
    parameter = other.parameter;
    frc = other.frc;
    alignment = other.alignment;
    lineAlignment = other.lineAlignment;
    verticalAlignment = other.verticalAlignment;
    wordWrap = other.wordWrap;
    maxWidth = other.maxWidth;
    lineCount = other.lineCount;
    width = other.width;
    height = other.height;
    minHeight = other.minHeight;
    insets = (Insets) other.insets.clone();
    icon = other.icon;
    textPlacement = other.textPlacement;
    iconAlignment = other.iconAlignment;
    textColor = other.textColor;
    backgroundColor = other.backgroundColor;
    borderColor = other.borderColor;
    visible = other.visible;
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

  /** Returns the lines of the text as the label lays them out. */
  public TextModel getTextModel() {
    return new TextModel(getText(), getFont(), frc, wordWrap ? maxWidth : 0, lineCount);
  }

  /** Returns the width of the lines of <code>m</code>, the icon and the insets. */
  private double contentWidth(TextModel m) {
    return m.getWidth() + iconSpace(m) + insets.left + insets.right;
  }

  /** Returns the width the icon takes beside the lines of <code>m</code>. */
  private double iconSpace(TextModel m) {
    return icon == null ? 0 : icon.getIconWidth() + (m.getLineCount() > 0 ? ICON_GAP : 0);
  }

  /** Returns the width set with setSize or setWidth, else the width text, icon and insets need. */
  public double getWidth() {
    return width >= 0 ? width : contentWidth(getTextModel());
  }

  /**
   * Returns the height set with setSize or setHeight, else the height text, icon and insets need;
   * at least the minimum height.
   */
  public double getHeight() {
    double h = height;
    if (h < 0) {
      TextModel m = getTextModel();
      h = Math.max(m.getHeight(), icon == null ? 0 : icon.getIconHeight());
      h += insets.top + insets.bottom;
    }
    return Math.max(h, minHeight);
  }

  /** Gives the box a size of its own, whatever its text needs. */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public void setWidth(double width) {
    this.width = width;
  }

  public void setHeight(double height) {
    this.height = height;
  }

  /** Drops a size given with setSize, setWidth or setHeight: the box fits its content again. */
  public void updateSize() {
    width = -1;
    height = -1;
  }

  /** Returns the narrowest box for the text: each word on a line of its own, icon and insets. */
  public double getMinWidth() {
    return contentWidth(new TextModel(getText(), getFont(), frc, Double.MIN_VALUE, 0));
  }

  public void setMinHeight(double minHeight) {
    this.minHeight = minHeight;
  }

  /** Sets the context the text is measured in. */
  public void setFontRenderContext(FontRenderContext frc) {
    this.frc = frc;
  }

  /** Returns the alignment of the lines as a block within the box. */
  public byte getAlignment() {
    return alignment;
  }

  public void setAlignment(byte alignment) {
    this.alignment = alignment;
  }

  /** Returns the alignment of each line within the block of lines. */
  public byte getLineAlignment() {
    return lineAlignment;
  }

  public void setLineAlignment(byte lineAlignment) {
    this.lineAlignment = lineAlignment;
  }

  /** Sets the alignment of the block of lines between the top and the bottom of the box. */
  public void setVerticalAlignment(byte verticalAlignment) {
    this.verticalAlignment = verticalAlignment;
  }

  /** Returns whether lines break at spaces to stay within the maximum width. */
  public boolean isWordWrap() {
    return wordWrap;
  }

  public void setWordWrap(boolean wordWrap) {
    this.wordWrap = wordWrap;
  }

  /** Returns the width that word wrap keeps the lines within; 0 for none. */
  public double getMaxWidth() {
    return maxWidth;
  }

  public void setMaxWidth(double maxWidth) {
    this.maxWidth = maxWidth;
  }

  /** Returns the number of lines the label shows. */
  public int getLineCount() {
    return getTextModel().getLineCount();
  }

  /** Sets the most lines the label shows; 0 shows all. */
  public void setLineCount(int lineCount) {
    this.lineCount = lineCount;
  }

  /** Returns the space between the border of the box and its content. */
  public Insets getInsets() {
    return insets;
  }

  public void setInsets(Insets insets) {
    this.insets = insets;
  }

  public Icon getIcon() {
    return icon;
  }

  /** Sets the icon painted beside the text; <code>null</code> for none. */
  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  /** Returns where the text lies next to the icon: 0 on its right, 1 on its left. */
  public byte getTextPlacement() {
    return textPlacement;
  }

  public void setTextPlacement(byte textPlacement) {
    this.textPlacement = textPlacement;
  }

  /** Returns the alignment of the icon between the top and the bottom of the box. */
  public byte getIconAlignment() {
    return iconAlignment;
  }

  public void setIconAlignment(byte iconAlignment) {
    this.iconAlignment = iconAlignment;
  }

  public Color getTextColor() {
    return textColor;
  }

  /** Sets the colour of the text; <code>null</code> paints no text. */
  public void setTextColor(Color textColor) {
    this.textColor = textColor;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /** Sets the colour the box is filled with; <code>null</code> fills none. */
  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  /** Sets the colour of the box's border; <code>null</code> draws none. */
  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  /** Returns whether the label is painted. */
  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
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

  /**
   * Paints the label if it is visible: the box's background and border, the icon and the lines
   * within the insets, and a frame around the box if the label is selected.
   */
  public void render(Graphics2D g) {
    Waypoint b = getPosition();
    if (!visible || (b.getWidth() <= 0 && b.getHeight() <= 0)) {
      return;
    }
    double x = b.getX();
    double y = b.getY();
    double w = b.getWidth();
    double h = b.getHeight();
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      paintBackground(g2, x, y, w, h);
      paintBorder(g2, x, y, w, h);
      paintContent(g2, x + insets.left, y + insets.top, w - insets.left - insets.right,
          h - insets.top - insets.bottom);
      if (selected) {
        paintRect(g2, x, y, w, h);
      }
    } finally {
      g2.dispose();
    }
  }

  /** Fills the box with the background colour, if there is one. */
  protected void paintBackground(Graphics2D g, double x, double y, double w, double h) {
    if (backgroundColor != null) {
      g.setColor(backgroundColor);
      g.fill(new Rectangle2D.Double(x, y, w, h));
    }
  }

  /** Draws the border of the box in the border colour, if there is one. */
  protected void paintBorder(Graphics2D g, double x, double y, double w, double h) {
    if (borderColor != null) {
      g.setColor(borderColor);
      g.draw(new Rectangle2D.Double(x, y, w, h));
    }
  }

  /** Draws the frame of a selected label around the box. */
  protected void paintRect(Graphics2D g, double x, double y, double w, double h) {
    g.setColor(NodeBox.SELECTION_COLOR);
    g.draw(new Rectangle2D.Double(x, y, w, h));
  }

  /** Paints the icon and the lines, each line a string of its own, into the given area. */
  private void paintContent(Graphics2D g, double x, double y, double w, double h) {
    TextModel m = getTextModel();
    double iconSpace = iconSpace(m);
    double left = x + align(alignment, w - m.getWidth() - iconSpace);
    double textX = textPlacement == 1 ? left : left + iconSpace;
    if (icon != null) {
      double iconX = textPlacement == 1 ? left + m.getWidth() + iconSpace - icon.getIconWidth()
          : left;
      double iconY = y + align(iconAlignment, h - icon.getIconHeight());
      icon.paintIcon(null, g, (int) Math.round(iconX), (int) Math.round(iconY));
    }
    if (textColor == null) {
      return;
    }
    g.setColor(textColor);
    g.setFont(getFont());
    double top = y + align(verticalAlignment, h - m.getHeight());
    for (int i = 0; i < m.getLineCount(); i++) {
      if (m.getLine(i).length() > 0) {
        double lineX = textX + align(lineAlignment, m.getWidth() - m.getLineWidth(i));
        double baseline = top + i * m.getLineHeight() + m.getAscent();
        g.drawString(m.getLine(i), (float) lineX, (float) baseline);
      }
    }
  }

  /** Returns the share of the free space that goes before content with the given alignment. */
  private static double align(byte alignment, double space) {
    return alignment == 0 ? 0 : alignment == 2 ? space : space / 2;
  }

  /** Returns the point the label is placed relative to. */
  protected abstract Point2 getAnchor();

  /** Returns the graph that shows the label, or <code>null</code>. */
  abstract RealizedGraph getOwnerGraph();
}
