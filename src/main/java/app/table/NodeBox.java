package app.table;

import app.graph.GraphNode;
import app.layout.NodeLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Describes how a node looks: its box, labels and ports, its layer and selected state.
 */
public abstract class NodeBox implements NodeLayout {
  /** Guards that nothing sets; code tests them to leave loops early. */
  public static boolean guard;
  public static boolean flowFlag;
  public static boolean DEBUG;

  /** The colour of selection handles. */
  static final Color SELECTION_COLOR = new Color(0, 90, 200);
  /** The size of selection handles. */
  static final double HANDLE = 5;

  private double x;
  private double y;
  private double width = 30;
  private double height = 30;
  private byte layer;
  private boolean selected;
  private GraphNode node;
  private Color fillColor = new Color(255, 204, 0);
  private Color lineColor = Color.black;
  private Color outlineColor;
  private StrokeStyle stroke = StrokeStyle.DEFAULT_STROKE;
  private boolean highlighted;
  private final ArrayList<NodeLabel> labels = new ArrayList<>();
  private final ArrayList<NodePort> ports = new ArrayList<>();

  protected NodeBox() {
  }

  /** Creates a box like <code>other</code>, with copies of its labels and ports, bound to no node. */
  protected NodeBox(NodeBox other) {
    setLayoutFrom(other.getLayout());
    layer = other.layer;
    fillColor = other.fillColor;
    lineColor = other.lineColor;
    outlineColor = other.outlineColor;
    stroke = other.stroke;
    for (NodeLabel l : other.labels) {
      addLabel(new NodeLabel(l));
    }
    for (NodePort p : other.ports) {
      addPort(new NodePort(p));
    }
  }

  /** Returns a copy of this realizer bound to no node. */
  public abstract NodeBox createCopy();

  /** Binds this realizer to the node. */
  public void setNode(GraphNode v) {
    node = v;
  }

  public GraphNode getNode() {
    return node;
  }

  RealizedGraph getOwnerGraph() {
    return node != null && node.getGraph() instanceof RealizedGraph ? (RealizedGraph) node.getGraph() : null;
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

  public double getCenterX() {
    return x + width / 2;
  }

  public double getCenterY() {
    return y + height / 2;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Changes the size; the upper left corner stays. */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public void setCenter(double cx, double cy) {
    setLocation(cx - width / 2, cy - height / 2);
  }

  public void moveBy(double dx, double dy) {
    setLocation(x + dx, y + dy);
  }

  /** Returns the box as a new rectangle. */
  public Rectangle2D getLayout() {
    return new Rectangle2D.Double(x, y, width, height);
  }

  /** Takes over the location and size of the given box. */
  public void setLayoutFrom(Rectangle2D layout) {
    setSize(layout.getWidth(), layout.getHeight());
    setLocation(layout.getX(), layout.getY());
  }

  /** Returns whether the node's box holds the point. */
  public boolean contains(double px, double py) {
    return px >= x && py >= y && px <= x + width && py <= y + height;
  }

  /**
   * Finds where the segment from a point inside the box to a point outside it crosses the box's
   * border.
   *
   * @param result receives the crossing
   * @return whether the segment crosses the border
   */
  public boolean intersects(double insideX, double insideY, double outsideX, double outsideY, Point2D result) {
    if (!contains(insideX, insideY) || contains(outsideX, outsideY)) {
      return false;
    }
    double t = 1;
    double dx = outsideX - insideX;
    double dy = outsideY - insideY;
    if (dx > 0) {
      t = Math.min(t, (x + width - insideX) / dx);
    } else if (dx < 0) {
      t = Math.min(t, (x - insideX) / dx);
    }
    if (dy > 0) {
      t = Math.min(t, (y + height - insideY) / dy);
    } else if (dy < 0) {
      t = Math.min(t, (y - insideY) / dy);
    }
    result.setLocation(insideX + t * dx, insideY + t * dy);
    return true;
  }

  /** Returns whether the node's box lies wholly in the given box. */
  public boolean isInBox(double bx, double by, double w, double h) {
    return x >= bx && y >= by && x + width <= bx + w && y + height <= by + h;
  }

  /** Adds the box and its labels to <code>r</code>; a rectangle of negative width counts as empty. */
  public void calcUnionRect(Rectangle2D r) {
    union(r, getLayout());
    for (NodeLabel l : labels) {
      app.geom.Waypoint b = l.getPosition();
      union(r, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
    }
  }

  /** Like {@link #calcUnionRect(Rectangle2D)}, if this realizer is on the given layer. */
  public void calcUnionRect(Rectangle2D r, byte layer) {
    if (this.layer == layer) {
      calcUnionRect(r);
    }
  }

  static void union(Rectangle2D r, Rectangle2D add) {
    if (r.getWidth() < 0 || r.getHeight() < 0) {
      r.setRect(add);
    } else {
      r.add(add);
    }
  }

  public byte getLayer() {
    return layer;
  }

  public void setLayer(byte layer) {
    this.layer = layer;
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
        graph.fireGraphSelectionEvent(node);
      }
    }
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color c) {
    fillColor = c;
  }

  /** Returns the colour of the border; <code>null</code> draws none. */
  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor(Color c) {
    lineColor = c;
  }

  /** Returns the colour that style painters outline the node with; <code>null</code> draws none. */
  public Color getOutlineColor() {
    return outlineColor;
  }

  public void setOutlineColor(Color c) {
    outlineColor = c;
  }

  /** Returns the pen of the border. */
  public StrokeStyle getStroke() {
    return stroke;
  }

  public void setStroke(StrokeStyle stroke) {
    this.stroke = stroke;
  }

  /** Marks the node as the one under the pointer, which painters may show. */
  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  /** Returns whether the node has no visible fill. */
  public boolean isTransparent() {
    return fillColor == null || fillColor.getAlpha() == 0;
  }

  /** Returns whether the node has a box to paint. */
  public boolean isDrawable() {
    return width > 0 && height > 0;
  }

  /** Returns whether painters should show the node as the one under the pointer. */
  public static boolean isHoveredFor(NodeBox r, Graphics2D g) {
    return r.highlighted;
  }

  /** Returns whether a paint in the given detail paints the node's labels. */
  public static boolean isLabelPass(Graphics2D g, boolean detailed) {
    return detailed;
  }

  /**
   * Returns whether a paint in the given detail paints the node's decorations; the
   * {@link RenderHints#HINT_KEY} hint can switch them off.
   */
  public static boolean isDecorationPass(Graphics2D g, boolean detailed) {
    return detailed && !RenderHints.HINT_OFF.equals(g.getRenderingHint(RenderHints.HINT_KEY));
  }

  /** Paints the node: its shape, then its decorations and labels. */
  public void paint(Graphics2D g) {
    paintShape(g);
    if (isDecorationPass(g, true)) {
      paintDecorations(g);
    }
    if (isLabelPass(g, true)) {
      paintLabels(g);
    }
  }

  /** Fills the box with the fill colour. */
  public void paintFill(Graphics2D g) {
    if (!isTransparent()) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
        g2.setColor(fillColor);
        g2.fill(getLayout());
      } finally {
        g2.dispose();
      }
    }
  }

  /** Paints the box: its fill and its border. */
  public void paintShape(Graphics2D g) {
    paintFill(g);
    if (lineColor != null) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
        g2.setColor(lineColor);
        g2.setStroke(stroke);
        g2.draw(getLayout());
      } finally {
        g2.dispose();
      }
    }
  }

  /** Paints the texts of the labels. */
  public void paintLabels(Graphics2D g) {
    for (NodeLabel l : labels) {
      l.render(g);
    }
  }

  /** Paints the ports and, if the node is selected, a handle at each corner. */
  public void paintDecorations(Graphics2D g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setStroke(new BasicStroke(1));
      for (NodePort p : ports) {
        Rectangle2D box = NodePort.boxOf(p);
        g2.setColor(Color.white);
        g2.fill(box);
        g2.setColor(Color.darkGray);
        g2.draw(box);
      }
      if (selected) {
        g2.setColor(SELECTION_COLOR);
        double[] xs = {x, x + width};
        double[] ys = {y, y + height};
        for (double hx : xs) {
          for (double hy : ys) {
            g2.fill(new Rectangle2D.Double(hx - HANDLE / 2, hy - HANDLE / 2, HANDLE, HANDLE));
          }
        }
      }
    } finally {
      g2.dispose();
    }
  }

  public int labelCount() {
    return labels.size();
  }

  public NodeLabel getLabel(int i) {
    return labels.get(i);
  }

  public void addLabel(NodeLabel label) {
    label.owner = this;
    labels.add(label);
  }

  public void removeLabel(int i) {
    labels.remove(i).owner = null;
  }

  /** Returns the text of the first label, or the empty string. */
  public String getLabelText() {
    return labels.isEmpty() ? "" : labels.get(0).getText();
  }

  /** Sets the text of the first label, adding a label if there is none. */
  public void setLabelText(String text) {
    if (labels.isEmpty()) {
      addLabel(new NodeLabel(text));
    } else {
      labels.get(0).setText(text);
    }
  }

  public int portCount() {
    return ports.size();
  }

  public Iterator ports() {
    return new ArrayList<>(ports).iterator();
  }

  public NodePort getPort(int i) {
    return ports.get(i);
  }

  public void addPort(NodePort port) {
    port.owner = this;
    ports.add(port);
  }

  public void removePort(int i) {
    ports.remove(i).owner = null;
  }
}
