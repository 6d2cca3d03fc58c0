package app.table;

import app.engine.NodeLabelModel;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.GraphNode;
import app.layout.NodeLabelLayout;
import app.layout.RectBounds;

import java.awt.Font;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * A label of a node, placed relative to the node's centre. A label without a model of its own is
 * its own model: its box is centred at the node's centre plus the offset parameter.
 */
public class NodeLabel extends ObjectStreamContext
    implements NodeLabelLayout, NodeLabelModel, Cloneable {
  NodeBox owner;
  private NodeLabelModel model;
  private Object value;
  private Object userData;
  private String toolTip;
  private byte position;

  public NodeLabel(String text) {
    setText(text);
  }

  /** Creates a label with the text and the alignment of its lines within the box. */
  public NodeLabel(String text, byte alignment) {
    super(text, alignment);
  }

  NodeLabel(NodeLabel other) {
    super(other);
    model = other.model;
    value = other.value;
    userData = other.userData;
    toolTip = other.toolTip;
    position = other.position;
  }

  /** Returns a copy of this label, bound to no node. */
  public Object clone() {
    try {
      NodeLabel copy = (NodeLabel) super.clone();
      copy.owner = null;
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Returns the node of the realizer that holds this label, or <code>null</code>. */
  public GraphNode getNode() {
    return owner == null ? null : owner.getNode();
  }

  /** Returns the model that places the label. */
  public NodeLabelModel getLabelModel() {
    return model == null ? this : model;
  }

  /** Sets the model that places the label and the model parameter. */
  public void setLabelModel(NodeLabelModel model, Object parameter) {
    this.model = model == this ? null : model;
    setParameter(parameter);
  }

  /**
   * Places this label as the given label is placed: by the same model, if that is a node label,
   * and with the same model parameter.
   */
  public void setLabelModel(ObjectStreamContext label) {
    NodeLabelModel m = label instanceof NodeLabel ? ((NodeLabel) label).model : null;
    setLabelModel(m, label.getParameter());
  }

  /** Returns a box of the label's size centred at the node box's centre plus the offset parameter. */
  public Waypoint resolve(Anchor anchor, RectBounds node, Object parameter) {
    Point2 offset = (Point2) parameter;
    double w = getWidth();
    double h = getHeight();
    double cx = node.getX() + node.getWidth() / 2 + (offset == null ? 0 : offset.x);
    double cy = node.getY() + node.getHeight() / 2 + (offset == null ? 0 : offset.y);
    return new Waypoint(cx - w / 2, cy - h / 2, w, h);
  }

  /** Returns the label's box as its model places it on the node. */
  public Waypoint getPosition() {
    if (owner == null) {
      return super.getPosition();
    }
    Point2 a = getAnchor();
    return getLabelModel().resolve(new Anchor(a.x, a.y), owner, getParameter());
  }

  protected Point2 getAnchor() {
    return owner == null ? detachedAnchor : new Point2(owner.getCenterX(), owner.getCenterY());
  }

  /** Moves the label's box so that its upper left corner lies at the point. */
  public void setLocation(double x, double y) {
    Waypoint b = getPosition();
    setParameter(toParameter(new Waypoint(x, y, b.getWidth(), b.getHeight())));
  }

  public void setX(double x) {
    setLocation(x, getY());
  }

  /** Returns the left side of the label's box. */
  public double getX() {
    return getPosition().getX();
  }

  /** Returns the top side of the label's box. */
  public double getY() {
    return getPosition().getY();
  }

  public double getCenterX() {
    Waypoint b = getPosition();
    return b.getX() + b.getWidth() / 2;
  }

  public double getCenterY() {
    Waypoint b = getPosition();
    return b.getY() + b.getHeight() / 2;
  }

  /** Gives the label's box the size and the place of the rectangle. */
  public void setBounds(Rectangle2D r) {
    setSize(r.getWidth(), r.getHeight());
    setLocation(r.getX(), r.getY());
  }

  /** Returns whether the label's box meets the rectangle. */
  public boolean intersects(double x, double y, double w, double h) {
    Waypoint b = getPosition();
    Rectangle2D box = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    return box.intersects(x, y, w, h);
  }

  /** Returns the upper left corner of the label's box. */
  public Point2 getBox() {
    Waypoint b = getPosition();
    return new Point2(b.getX(), b.getY());
  }

  /** Returns the upper left corner of the area within the insets, where icon and text lie. */
  public Point2 getTextBox() {
    Waypoint b = getPosition();
    return new Point2(b.getX() + getInsets().left, b.getY() + getInsets().top);
  }

  /** Returns the lower right corner of the label's box. */
  public Point2 getFrame() {
    Waypoint b = getPosition();
    return new Point2(b.getX() + b.getWidth(), b.getY() + b.getHeight());
  }

  /** Returns the angle the label is turned by: node labels are not turned. */
  public double getAngle() {
    return 0;
  }

  /** Shows the value: the text becomes its string, and {@link #updateText()} reads it again. */
  public void setValue(Object value) {
    this.value = value;
    updateText();
  }

  /** Sets the text to the string of the value again, after the value has changed. */
  public void updateText() {
    setText(value == null ? null : value.toString());
  }

  /** Sets the same insets on all sides of the box. */
  public void setMargin(double margin) {
    int m = (int) Math.round(margin);
    setInsets(new Insets(m, m, m, m));
  }

  public Object getUserData() {
    return userData;
  }

  /** Keeps an object of the caller's with the label. */
  public void setUserData(Object userData) {
    this.userData = userData;
  }

  /** Sets the text of the label's tool tip. */
  public void setToolTip(String toolTip) {
    this.toolTip = toolTip;
  }

  /** Sets the position code of the label for models that place labels by position. */
  public void setPosition(byte position) {
    this.position = position;
  }

  public byte getPositionValue() {
    return position;
  }

  /** Returns the label's place among the labels of its node, or -1 if no node holds it. */
  public int getIndex() {
    return owner == null ? -1 : owner.labels.indexOf(this);
  }

  /** Moves the label to the given place among the labels of its node; later labels paint on top. */
  public void setOrder(int order) {
    if (owner != null) {
      owner.labels.remove(this);
      owner.labels.add(Math.max(0, Math.min(order, owner.labels.size())), this);
    }
  }

  /** Keeps the style and size of the font and changes its family. */
  public void setFontFamily(String family) {
    setFont(new Font(family, getFont().getStyle(), getFont().getSize()));
  }

  public String getFamily() {
    return getFont().getFamily();
  }

  /** Returns the style of the font: "plain", "bold", "italic" or "bolditalic". */
  public String getStyleName() {
    Font f = getFont();
    return f.isPlain() ? "plain" : (f.isBold() ? "bold" : "") + (f.isItalic() ? "italic" : "");
  }

  /** Repaints the views of the graph that shows the label. */
  public void refresh() {
    RealizedGraph graph = getOwnerGraph();
    if (graph != null) {
      graph.updateViews();
    }
  }

  RealizedGraph getOwnerGraph() {
    return owner == null ? null : owner.getOwnerGraph();
  }
}
