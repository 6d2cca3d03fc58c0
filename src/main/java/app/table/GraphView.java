package app.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/**
 * A Swing component that shows a {@link RealizedGraph}. The view maps world coordinates to screen
 * coordinates by its zoom and the world point at its upper left corner; it paints the graph, then
 * its item painters over it.
 */
public class GraphView extends JComponent implements GraphClient {
  private final RealizedGraph graph;
  private final LayerPainter painter = new LayerPainter();
  private final RenderHook hints = new AntialiasingHints();
  private double zoom = 1;
  private double viewX;
  private double viewY;
  private final List<ItemPainter> itemPainters = new ArrayList<>();
  private boolean snapEnabled;
  private double gridSpacing = 10;
  private int updateDepth;

  /** Creates a view of the graph and registers it as one of the graph's clients. */
  public GraphView(RealizedGraph graph) {
    this.graph = graph;
    graph.registerClient(this);
    setPreferredSize(new Dimension(400, 300));
    setSize(getPreferredSize());
    setBackground(Color.white);
    setForeground(Color.black);
  }

  public RealizedGraph getGraph() {
    return graph;
  }

  public double getZoom() {
    return zoom;
  }

  /** Changes the zoom; the world point at the centre of the view stays there. */
  public void setZoom(double zoom) {
    Point2D c = getCenter();
    this.zoom = zoom;
    setCenter(c.getX(), c.getY());
  }

  /** Returns the world point at the centre of the view. */
  public Point2D getCenter() {
    return new Point2D.Double(viewX + getWidth() / (2 * zoom), viewY + getHeight() / (2 * zoom));
  }

  /** Scrolls the view so that the world point is at its centre. */
  public void setCenter(double x, double y) {
    viewX = x - getWidth() / (2 * zoom);
    viewY = y - getHeight() / (2 * zoom);
  }

  /** Returns the world box the view shows. */
  public Rectangle2D getViewport() {
    return new Rectangle2D.Double(viewX, viewY, getWidth() / zoom, getHeight() / zoom);
  }

  /** Zooms and scrolls so that the world box fits the view and is centred in it. */
  public void setViewport(Rectangle2D r) {
    if (r.getWidth() > 0 && r.getHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
      zoom = Math.min(getWidth() / r.getWidth(), getHeight() / r.getHeight());
    }
    setCenter(r.getCenterX(), r.getCenterY());
  }

  /** Returns the width the view asks its container for. */
  public int getViewWidth() {
    return getPreferredSize().width;
  }

  /** Returns the height the view asks its container for. */
  public int getViewHeight() {
    return getPreferredSize().height;
  }

  /** Sets the size the view asks its container for; {@link #commit()} lays the container out again. */
  public void setViewSize(int width, int height) {
    setPreferredSize(new Dimension(width, height));
  }

  /** Lets the view's container take up a changed view size. */
  public void commit() {
    revalidate();
  }

  /** Returns the world point at the upper left corner of the view. */
  public Point2D getViewLocation() {
    return new Point2D.Double(viewX, viewY);
  }

  /** Scrolls the view so that the world point is at its upper left corner. */
  public void moveTo(double x, double y) {
    viewX = x;
    viewY = y;
  }

  public double toWorldX(int x) {
    return viewX + x / zoom;
  }

  public double toWorldY(int y) {
    return viewY + y / zoom;
  }

  public int toViewX(double x) {
    return (int) Math.round((x - viewX) * zoom);
  }

  public int toViewY(double y) {
    return (int) Math.round((y - viewY) * zoom);
  }

  /** Returns whether editors snap moved points to the grid. */
  public boolean isSnapEnabled() {
    return snapEnabled;
  }

  public void setSnapEnabled(boolean snapEnabled) {
    this.snapEnabled = snapEnabled;
  }

  public double getGridSpacing() {
    return gridSpacing;
  }

  public void setGridSpacing(double gridSpacing) {
    this.gridSpacing = gridSpacing;
  }

  public void addItemPainter(ItemPainter p) {
    itemPainters.add(p);
  }

  public void removeItemPainter(ItemPainter p) {
    itemPainters.remove(p);
  }

  /**
   * Returns what lies at the world point. With <code>kind</code> -1 every kind of element is looked
   * for, in the graph's order; otherwise only the given {@link HitInfo} kind. With
   * <code>firstOnly</code> the search ends at the first kind that is hit.
   */
  public HitInfo getHitInfo(double x, double y, int kind, boolean firstOnly) {
    int[] rank = {0, 1, 2, 3, 4, 6, 5};
    if (kind >= 0) {
      java.util.Arrays.fill(rank, -1);
      rank[kind] = 0;
    }
    return new HitInfo(graph, x, y, firstOnly, rank[0], rank[1], rank[2], rank[3], rank[4], rank[5], rank[6]);
  }

  /** Starts a group of changes that are shown together at the matching {@link #endUpdate()}. */
  public void beginUpdate() {
    updateDepth++;
  }

  /** Ends a group of changes; the outermost end shows them. */
  public void endUpdate() {
    if (--updateDepth <= 0) {
      updateDepth = 0;
      updateView();
    }
  }

  /** Shows the current state of the graph; between beginUpdate and endUpdate, at the end. */
  public void updateView() {
    if (updateDepth == 0) {
      repaint();
    }
  }

  /** Returns the transform from world to screen coordinates. */
  public AffineTransform getWorldTransform() {
    AffineTransform t = AffineTransform.getScaleInstance(zoom, zoom);
    t.translate(-viewX, -viewY);
    return t;
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      hints.apply(this, g2);
      g2.setColor(getBackground());
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.transform(getWorldTransform());
      paintGraph(g2);
      g2.setColor(getForeground());
      for (ItemPainter p : new ArrayList<>(itemPainters)) {
        p.paint(g2);
      }
    } finally {
      g2.dispose();
    }
  }

  /** Paints the graph onto graphics already set to world coordinates: the shadow pass, then the main pass. */
  protected void paintGraph(Graphics2D g) {
    painter.paintShadow(g, graph);
    painter.paintMain(g, graph);
  }
}
