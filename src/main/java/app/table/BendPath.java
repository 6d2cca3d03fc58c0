package app.table;

import app.geom.Point2;
import app.graph.Edge;
import app.layout.EdgeLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describes how an edge looks: its path from the source node through its bends to the target node,
 * its arrows, labels and ports. The end points are kept as offsets from the centres of the end
 * nodes.
 */
public abstract class BendPath implements EdgeLayout {
  /** Inserts a bend before its reference bend. */
  public static final int BEFORE = 0;
  /** Inserts a bend after its reference bend. */
  public static final int AFTER = 1;

  /** How far from the path a point may lie and still hit it. */
  static final double HIT_DISTANCE = 3;

  private Edge edge;
  private final ArrayList<Bend> bends = new ArrayList<>();
  private final ArrayList<EdgeLabel> labels = new ArrayList<>();
  private Point2 sourceOffset = new Point2(0, 0);
  private Point2 targetOffset = new Point2(0, 0);
  private Arrow sourceArrow = Arrow.NONE;
  private Arrow targetArrow = Arrow.NONE;
  NodePort sourcePort;
  NodePort targetPort;
  private byte layer;
  private Color fillColor = Color.black;
  private StrokeStyle lineStyle = StrokeStyle.DEFAULT_STROKE;
  private boolean selected;
  private boolean reversedPathRendering;
  private boolean smoothed;

  /** The paint of highlighted paths. */
  private static final Color HIGHLIGHT = new Color(0, 90, 200, 96);

  protected BendPath() {
  }

  /** Creates a path like <code>other</code>, with copies of its bends and labels, bound to no edge. */
  protected BendPath(BendPath other) {
    assignFrom(other);
  }

  /** Returns a copy of this realizer bound to no edge. */
  public abstract BendPath createCopy();

  /** Takes over the geometry, arrows, ports, layer and copies of the labels of <code>other</code>. */
  public void assignFrom(BendPath other) {
    bends.clear();
    for (Bend b : other.bends) {
      addBend(b.getX(), b.getY());
    }
    labels.clear();
    for (EdgeLabel l : other.labels) {
      addLabel(new EdgeLabel(l));
    }
    sourceOffset = other.sourceOffset;
    targetOffset = other.targetOffset;
    sourceArrow = other.sourceArrow;
    targetArrow = other.targetArrow;
    sourcePort = other.sourcePort;
    targetPort = other.targetPort;
    layer = other.layer;
    fillColor = other.fillColor;
    lineStyle = other.lineStyle;
    reversedPathRendering = other.reversedPathRendering;
    smoothed = other.smoothed;
  }

  /**
   * Binds this realizer to the edge. An end bound to a port of another node box, as in a copy, is
   * bound to the port of its end node at the same place.
   */
  public void setEdge(Edge e) {
    edge = e;
    sourcePort = portAt(sourcePort, sourceRealizer());
    targetPort = portAt(targetPort, targetRealizer());
  }

  /**
   * Returns the port of the box at the place of <code>p</code>, or <code>p</code> if it is the
   * box's own or the box has none there.
   */
  private static NodePort portAt(NodePort p, NodeBox box) {
    if (p != null && box != null && p.owner != box) {
      for (Iterator it = box.ports(); it.hasNext(); ) {
        NodePort q = (NodePort) it.next();
        if (q.getOffsetX() == p.getOffsetX() && q.getOffsetY() == p.getOffsetY()) {
          return q;
        }
      }
    }
    return p;
  }

  public Edge getEdge() {
    return edge;
  }

  RealizedGraph getOwnerGraph() {
    return edge != null && edge.getGraph() instanceof RealizedGraph ? (RealizedGraph) edge.getGraph() : null;
  }

  /** Returns the realizer of the edge's source node, or <code>null</code>. */
  NodeBox sourceRealizer() {
    RealizedGraph g = getOwnerGraph();
    return g == null ? null : g.getNodeRealizer(edge.source());
  }

  /** Returns the realizer of the edge's target node, or <code>null</code>. */
  NodeBox targetRealizer() {
    RealizedGraph g = getOwnerGraph();
    return g == null ? null : g.getNodeRealizer(edge.target());
  }

  /** Drops the port bindings that no longer belong to the edge's end nodes. */
  public void refresh() {
    if (sourcePort != null && sourcePort.owner != sourceRealizer()) {
      sourcePort = null;
      sourceOffset = new Point2(0, 0);
    }
    if (targetPort != null && targetPort.owner != targetRealizer()) {
      targetPort = null;
      targetOffset = new Point2(0, 0);
    }
  }

  /** Called when the edge has been removed from its graph: the path and its bends end unselected. */
  public void edgeRemoved() {
    selected = false;
    for (Bend b : bends) {
      b.setSelected(false);
    }
  }

  /** Returns the source end as an offset from the source node's centre. */
  public Point2 getSourcePoint() {
    return sourceOffset;
  }

  public void setSourcePoint(Point2 p) {
    sourceOffset = new Point2(p.x, p.y);
  }

  /** Returns the target end as an offset from the target node's centre. */
  public Point2 getTargetPoint() {
    return targetOffset;
  }

  public void setTargetPoint(Point2 p) {
    targetOffset = new Point2(p.x, p.y);
  }

  /** Returns the port of the source end: the node port it is bound to, or a free port at its offset. */
  public NodePort getSourcePort() {
    return sourcePort != null ? sourcePort : new NodePort(sourceOffset.x, sourceOffset.y);
  }

  /** Returns the port of the target end: the node port it is bound to, or a free port at its offset. */
  public NodePort getTargetPort() {
    return targetPort != null ? targetPort : new NodePort(targetOffset.x, targetOffset.y);
  }

  /** Unbinds the source end from its node port and places it at the free port's offset. */
  public void setSourcePort(DefaultFreeNodePort port) {
    sourcePort = null;
    setSourcePoint(new Point2(port.getOffsetX(), port.getOffsetY()));
  }

  /** Unbinds the target end from its node port and places it at the free port's offset. */
  public void setTargetPort(DefaultFreeNodePort port) {
    targetPort = null;
    setTargetPoint(new Point2(port.getOffsetX(), port.getOffsetY()));
  }

  public Point2 sourcePoint() {
    return absolute(sourceRealizer(), sourceOffset);
  }

  public Point2 targetPoint() {
    return absolute(targetRealizer(), targetOffset);
  }

  private static Point2 absolute(NodeBox box, Point2 offset) {
    return box == null ? new Point2(offset.x, offset.y)
        : new Point2(box.getCenterX() + offset.x, box.getCenterY() + offset.y);
  }

  public Arrow getSourceArrow() {
    return sourceArrow;
  }

  public void setSourceArrow(Arrow a) {
    sourceArrow = a;
  }

  public Arrow getTargetArrow() {
    return targetArrow;
  }

  public void setTargetArrow(Arrow a) {
    targetArrow = a;
  }

  public int bendCount() {
    return bends.size();
  }

  public Bend getBend(int i) {
    return bends.get(i);
  }

  /** Returns the first bend, or <code>null</code> if there is none. */
  public Bend getFirstBend() {
    return bends.isEmpty() ? null : bends.get(0);
  }

  /** Returns the last bend, or <code>null</code> if there is none. */
  public Bend getLastBend() {
    return bends.isEmpty() ? null : bends.get(bends.size() - 1);
  }

  /** Returns the fewest bends this kind of path needs; a polyline needs none. */
  public int getMinBendCount() {
    return 0;
  }

  public BendCursor bends() {
    return new BendCursor(bends.toArray());
  }

  public void clearBends() {
    bends.clear();
  }

  /** Appends a bend at the given point and returns it. */
  public Bend addBend(double x, double y) {
    Bend b = new Bend(this, x, y);
    bends.add(b);
    return b;
  }

  /**
   * Inserts the bend {@link #BEFORE} or {@link #AFTER} the reference bend; with no reference bend
   * it goes last.
   */
  public void insertBend(Bend bend, Bend ref, int dir) {
    bend.owner = this;
    int i = ref == null ? -1 : bends.indexOf(ref);
    if (i < 0) {
      bends.add(bend);
    } else {
      bends.add(dir == BEFORE ? i : i + 1, bend);
    }
  }

  /**
   * Inserts a new bend at the point {@link #BEFORE} or {@link #AFTER} the reference bend, and
   * returns it.
   */
  public Bend insertBend(double x, double y, Bend ref, int dir) {
    Bend b = new Bend(this, x, y);
    insertBend(b, ref, dir);
    return b;
  }

  /** Removes the bend and returns it, or returns <code>null</code> if it is not on this path. */
  public Bend removeBend(Bend b) {
    return bends.remove(b) ? b : null;
  }

  /**
   * Returns the number of the segment the point lies on: segment 1 runs from the source point to
   * the first bend, segment <code>bendCount() + 1</code> from the last bend to the target point. 0
   * means the point lies on none.
   */
  public int segmentIndex(double x, double y) {
    List<Point2> path = path();
    for (int i = 1; i < path.size(); i++) {
      Point2 a = path.get(i - 1);
      Point2 b = path.get(i);
      if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= HIT_DISTANCE) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Like {@link #segmentIndex(double, double)}, counted from 0: segment i runs from bend i - 1 to
   * bend i. -1 means the point lies on none.
   */
  public int indexAt(double x, double y) {
    return segmentIndex(x, y) - 1;
  }

  /** Inserts a new bend at the point into the segment it lies on, or last, and returns it. */
  public Bend createBendAt(double x, double y) {
    int segment = segmentIndex(x, y);
    Bend b = new Bend(this, x, y);
    bends.add(segment > 0 ? segment - 1 : bends.size(), b);
    notifyChanged();
    return b;
  }

  /** Tells the views of the owner graph that the path changed. */
  public void notifyChanged() {
    RealizedGraph g = getOwnerGraph();
    if (g != null) {
      g.updateViews();
    }
  }

  public int pointCount() {
    return bends.size();
  }

  public Point2 point(int i) {
    Bend b = bends.get(i);
    return new Point2(b.getX(), b.getY());
  }

  /** Returns the source point, the bends and the target point. */
  List<Point2> path() {
    return pathOf(this);
  }

  /** Returns the source point, the control points and the target point of the layout. */
  public static List<Point2> pathOf(EdgeLayout layout) {
    List<Point2> path = new ArrayList<>();
    path.add(layout.sourcePoint());
    for (int i = 0; i < layout.pointCount(); i++) {
      path.add(layout.point(i));
    }
    path.add(layout.targetPoint());
    return path;
  }

  /** Returns the point at the ratio of the length along the path of the layout, 0 at its start. */
  static Point2 pointOf(EdgeLayout layout, double ratio) {
    List<Point2> path = pathOf(layout);
    double length = 0;
    for (int i = 1; i < path.size(); i++) {
      length += path.get(i - 1).distance(path.get(i));
    }
    double rest = length * ratio;
    for (int i = 1; i < path.size(); i++) {
      Point2 a = path.get(i - 1);
      Point2 b = path.get(i);
      double d = a.distance(b);
      if (d >= rest && d > 0) {
        return new Point2(a.x + (b.x - a.x) * rest / d, a.y + (b.y - a.y) * rest / d);
      }
      rest -= d;
    }
    return path.get(path.size() - 1);
  }

  /** Returns whether the path is shown: its edge is part of a graph and not hidden. */
  public boolean isVisible() {
    RealizedGraph g = getOwnerGraph();
    return g != null && g.contains(edge);
  }

  /** Returns whether the point lies on the path. */
  public boolean contains(double x, double y) {
    List<Point2> path = path();
    for (int i = 1; i < path.size(); i++) {
      Point2 a = path.get(i - 1);
      Point2 b = path.get(i);
      if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= HIT_DISTANCE) {
        return true;
      }
    }
    return false;
  }

  /** Returns whether the path or one of its labels meets the rectangle. */
  public boolean intersects(Rectangle2D r) {
    List<Point2> path = path();
    for (int i = 1; i < path.size(); i++) {
      if (r.intersectsLine(path.get(i - 1).x, path.get(i - 1).y, path.get(i).x, path.get(i).y)) {
        return true;
      }
    }
    for (EdgeLabel l : labels) {
      app.geom.Waypoint b = l.getPosition();
      if (r.intersects(b.getX(), b.getY(), b.getWidth(), b.getHeight())) {
        return true;
      }
    }
    return false;
  }

  /** Adds this path to the edges the clip region collects. */
  public void addToClipRegion(ClipRegion region) {
    region.add(this);
  }

  /**
   * Returns the visible line of the path: from where it leaves the source node's box through the
   * bends to where it enters the target node's box.
   */
  GeneralPath createPath() {
    List<Point2> path = path();
    clipEnd(path, 0, 1, sourceRealizer());
    clipEnd(path, path.size() - 1, path.size() - 2, targetRealizer());
    GeneralPath gp = new GeneralPath();
    gp.moveTo(path.get(0).x, path.get(0).y);
    for (int i = 1; i < path.size(); i++) {
      gp.lineTo(path.get(i).x, path.get(i).y);
    }
    return gp;
  }

  /** Moves the end point at index <code>end</code> onto the border of its node's box. */
  private static void clipEnd(List<Point2> path, int end, int next, NodeBox box) {
    Point2 p = path.get(end);
    Point2 q = path.get(next);
    Point2 crossing = new Point2(0, 0);
    if (box != null && box.intersects(p.x, p.y, q.x, q.y, crossing)) {
      path.set(end, crossing);
    }
  }

  /** Returns the visible line, smoothed if the path asks for it. */
  private GeneralPath outline() {
    GeneralPath gp = createPath();
    return smoothed ? PathUtil.smooth(gp) : gp;
  }

  /** Returns the bend that lies at the point, or <code>null</code>. */
  public Bend bendAt(double x, double y) {
    for (int i = bends.size() - 1; i >= 0; i--) {
      Bend b = bends.get(i);
      if (Math.abs(b.getX() - x) <= HIT_DISTANCE && Math.abs(b.getY() - y) <= HIT_DISTANCE) {
        return b;
      }
    }
    return null;
  }

  /** Adds the path's points and label boxes to <code>r</code>; a rectangle of negative width counts as empty. */
  public void calcUnionRect(Rectangle2D r) {
    for (Point2 p : path()) {
      NodeBox.union(r, new Rectangle2D.Double(p.x, p.y, 0, 0));
    }
    addLabelBounds(r);
  }

  /** Adds the boxes of the labels to <code>r</code>; a rectangle of negative width counts as empty. */
  public void addLabelBounds(Rectangle2D r) {
    for (EdgeLabel l : labels) {
      app.geom.Waypoint b = l.getPosition();
      NodeBox.union(r, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
    }
  }

  public int labelCount() {
    return labels.size();
  }

  public EdgeLabel getLabel(int i) {
    return labels.get(i);
  }

  public void addLabel(EdgeLabel label) {
    label.owner = this;
    labels.add(label);
  }

  /** Removes the label at the index; it keeps its place where its point along the path is now. */
  public void removeLabel(int i) {
    EdgeLabel l = labels.remove(i);
    l.detachedAnchor = l.getAnchor();
    l.owner = null;
  }

  /** Returns the text of the first label, or the empty string. */
  public String getLabelText() {
    return labels.isEmpty() ? "" : labels.get(0).getText();
  }

  /** Sets the text of the first label, adding a label if there is none. */
  public void setLabelText(String text) {
    if (labels.isEmpty()) {
      addLabel(new EdgeLabel(text));
    } else {
      labels.get(0).setText(text);
    }
  }

  /**
   * Resets this path in place to <code>pattern</code>: geometry, arrows and ports come from the
   * pattern; the labels stay and move back to their default place.
   */
  void resetFrom(BendPath pattern) {
    List<EdgeLabel> kept = new ArrayList<>(labels);
    assignFrom(pattern);
    labels.clear();
    for (EdgeLabel l : kept) {
      l.setParameter(null);
      labels.add(l);
    }
  }

  /** Returns the colour the path is drawn in. */
  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color c) {
    fillColor = c;
  }

  public StrokeStyle getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(StrokeStyle style) {
    lineStyle = style;
  }

  /** Returns whether the path is drawn from the target end to the source end. */
  public boolean isReversedPathRendering() {
    return reversedPathRendering;
  }

  public void setReversedPathRendering(boolean reversed) {
    reversedPathRendering = reversed;
  }

  /** Returns whether the path is drawn with rounded corners at its bends. */
  public boolean isSmoothed() {
    return smoothed;
  }

  public void setSmoothed(boolean smoothed) {
    this.smoothed = smoothed;
  }

  /** Returns the paint that highlighted paths are drawn in. */
  public static Paint defaultFillPaint() {
    return HIGHLIGHT;
  }

  /** Returns how far the arrow tips stay back from the ends of the path: they touch them. */
  public double getArrowOffset() {
    return 0;
  }

  /**
   * Returns the transform that places an arrow shape at an end of the geometry, pointing away from
   * the path and moved back along it by the offset.
   *
   * @param source whether the arrow goes at the start of the geometry, else at its end
   */
  public AffineTransform getArrowTransform(GeneralPath geometry, Arrow arrow, double offset, boolean source) {
    List<double[]> points = new ArrayList<>();
    for (PathIterator it = geometry.getPathIterator(null, 1); !it.isDone(); it.next()) {
      double[] c = new double[6];
      if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
        points.add(c);
      }
    }
    double[] tip = points.isEmpty() ? new double[2] : points.get(source ? 0 : points.size() - 1);
    double dx = 1;
    double dy = 0;
    for (int k = 1; k < points.size(); k++) {
      double[] p = points.get(source ? k : points.size() - 1 - k);
      if (p[0] != tip[0] || p[1] != tip[1]) {
        double d = Math.hypot(tip[0] - p[0], tip[1] - p[1]);
        dx = (tip[0] - p[0]) / d;
        dy = (tip[1] - p[1]) / d;
        break;
      }
    }
    AffineTransform at = AffineTransform.getTranslateInstance(tip[0] - dx * offset, tip[1] - dy * offset);
    at.rotate(dx, dy);
    return at;
  }

  /**
   * Paints the edge: a halo if it is selected, its line and arrows, its decorations and, unless the
   * {@link RenderHints#LABEL_KEY} hint switches them off, its labels.
   */
  public void paint(Graphics2D g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      if (selected) {
        g2.setPaint(HIGHLIGHT);
        g2.setStroke(new BasicStroke(lineStyle.getLineWidth() + 4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.draw(outline());
      }
      paintFill(g2);
      if (fillColor != null) {
        g2.setColor(fillColor);
        g2.setStroke(StrokeStyle.getStroke(Math.round(lineStyle.getLineWidth()), StrokeStyle.SOLID));
        paintSourceArrow(g2);
        paintTargetArrow(g2);
      }
      paintDecorations(g2);
      if (NodeBox.isLabelPass(g2, true)) {
        paintLabels(g2);
      }
    } finally {
      g2.dispose();
    }
  }

  /** Paints the labels. */
  public void paintLabels(Graphics2D g) {
    for (EdgeLabel l : labels) {
      l.render(g);
    }
  }

  /** Draws the line of the path in its colour and line style. */
  public void paintFill(Graphics2D g) {
    if (fillColor != null) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
        g2.setColor(fillColor);
        g2.setStroke(lineStyle);
        g2.draw(outline());
      } finally {
        g2.dispose();
      }
    }
  }

  /** Paints the source arrow at the start of the line, in the current paint and stroke. */
  public void paintSourceArrow(Graphics2D g) {
    sourceArrow.draw(g, getArrowTransform(outline(), sourceArrow, getArrowOffset(), true));
  }

  /** Paints the target arrow at the end of the line, in the current paint and stroke. */
  public void paintTargetArrow(Graphics2D g) {
    targetArrow.draw(g, getArrowTransform(outline(), targetArrow, getArrowOffset(), false));
  }

  /** Paints a handle at each bend of a selected path. */
  public void paintDecorations(Graphics2D g) {
    if (selected) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
        g2.setColor(NodeBox.SELECTION_COLOR);
        for (Bend b : bends) {
          g2.fill(handle(b.getX(), b.getY()));
        }
      } finally {
        g2.dispose();
      }
    }
  }

  /** Paints the highlight paint over the line. */
  public void paintOverlay(Graphics2D g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setPaint(HIGHLIGHT);
      g2.setStroke(new BasicStroke(lineStyle.getLineWidth() + 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g2.draw(outline());
    } finally {
      g2.dispose();
    }
  }

  /** Paints a handle at each end of the line of a selected path. */
  public void paintEndpoints(Graphics2D g) {
    if (selected) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
        g2.setColor(NodeBox.SELECTION_COLOR);
        AffineTransform start = getArrowTransform(outline(), Arrow.NONE, 0, true);
        AffineTransform end = getArrowTransform(outline(), Arrow.NONE, 0, false);
        g2.draw(handle(start.getTranslateX(), start.getTranslateY()));
        g2.draw(handle(end.getTranslateX(), end.getTranslateY()));
      } finally {
        g2.dispose();
      }
    }
  }

  private static Rectangle2D handle(double x, double y) {
    return new Rectangle2D.Double(x - NodeBox.HANDLE / 2, y - NodeBox.HANDLE / 2, NodeBox.HANDLE, NodeBox.HANDLE);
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
        graph.fireGraphSelectionEvent(edge);
      }
    }
  }
}
