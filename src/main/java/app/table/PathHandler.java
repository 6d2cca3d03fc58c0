package app.table;

import app.geom.Point2;
import app.graph.GraphNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Snaps the pointer while elements are dragged in a view, and draws the handles of the dragged
 * terminals and the lines the pointer snapped to. The pointer snaps to the targets of its
 * {@link SegmentHandler}s when it comes within the snap distance, and, with snapping on and the
 * view's grid on, moves the dragged element's reference point onto the grid.
 */
public class PathHandler implements ItemPainter {
  /** How near, in screen pixels, the pointer must come to a target to snap to it. */
  static final double SNAP_DISTANCE = 5;
  private static final double HANDLE_SIZE = 5;

  private GraphView view;
  private GraphView attached;
  private boolean snapping;
  private boolean visible;
  private boolean createOnClick;
  private boolean removable;
  private boolean allowMove;
  private boolean selectable;

  private Point2 start;
  private Point2D reference;
  private final List<Terminal> handles = new ArrayList<>();
  private final List<SegmentHandler> handlers = new ArrayList<>();
  private boolean showHandles;
  private double snapX = Double.NaN;
  private double snapY = Double.NaN;

  public PathHandler(GraphView view) {
    this.view = view;
  }

  /** Sets whether the dragged element snaps to the grid when the view's grid is on. */
  public void setSnapping(boolean snapping) {
    this.snapping = snapping;
  }

  /** Sets whether handles and snap lines are drawn. */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /** Sets whether the handles show from the press on, rather than from the first drag step. */
  public void setCreateOnClick(boolean createOnClick) {
    this.createOnClick = createOnClick;
  }

  /** Sets whether {@link #remove(SegmentPair)} takes handles out. */
  public void setRemovable(boolean removable) {
    this.removable = removable;
  }

  /** Sets whether {@link #snap(Point2)} moves the handles to the snapped pointer itself. */
  public void setAllowMove(boolean allowMove) {
    this.allowMove = allowMove;
  }

  /** Sets whether the bends of the handles are selected when the handles are set. */
  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /** Returns what draws the handles and snap lines over the view. */
  public ItemPainter getDrawable() {
    return this;
  }

  /** Draws over the view from now on; does nothing if already attached to it. */
  public void attach(GraphView view) {
    if (attached != view) {
      detach();
      this.view = view;
      attached = view;
      view.addItemPainter(this);
    }
  }

  /** Stops drawing over the view and forgets the current drag. */
  public void detach() {
    if (attached != null) {
      attached.removeItemPainter(this);
      attached.repaint();
      attached = null;
    }
    handles.clear();
    handlers.clear();
    start = null;
    reference = null;
    snapX = Double.NaN;
    snapY = Double.NaN;
  }

  /**
   * Starts a drag at the press point. <code>nodes</code>, <code>bends</code> and
   * <code>ends</code> are what moves, bends and ends as {@link Terminal}s; <code>boxes</code> are
   * the moved boxes as rectangles (<code>null</code> entries are skipped). The centre of the first
   * box, else of the first node, else the first terminal, is the point that snaps to the grid.
   */
  public void setHandles(Point2 start, Collection nodes, Collection bends, Collection ends, Collection boxes) {
    this.start = start;
    handles.clear();
    handlers.clear();
    reference = null;
    for (Object o : boxes) {
      if (o != null && reference == null) {
        Rectangle2D r = (Rectangle2D) o;
        reference = new Point2(r.getCenterX(), r.getCenterY());
      }
    }
    for (Object o : nodes) {
      GraphNode v = (GraphNode) o;
      if (reference == null && v.getGraph() instanceof RealizedGraph) {
        NodeBox box = ((RealizedGraph) v.getGraph()).getNodeRealizer(v);
        reference = new Point2(box.getCenterX(), box.getCenterY());
      }
    }
    for (Object o : bends) {
      handles.add((Terminal) o);
      if (selectable && o instanceof PortHandle) {
        ((PortHandle) o).getPort().setSelected(true);
      }
    }
    for (Object o : ends) {
      handles.add((Terminal) o);
    }
    if (reference == null && !handles.isEmpty()) {
      reference = handles.get(0).point();
    }
    showHandles = createOnClick;
    snapX = Double.NaN;
    snapY = Double.NaN;
  }

  /** Takes the handles of the pair's terminals out, if handles are removable. */
  public void remove(SegmentPair pair) {
    if (removable) {
      handles.remove(pair.getFirst());
      handles.remove(pair.getSecond());
    }
  }

  /** Adds a snap target for the current drag. */
  public void add(SegmentHandler handler) {
    handlers.add(handler);
  }

  /** Follows a drag step that is not snapped: no snap lines are shown. */
  public void drag() {
    showHandles = true;
    snapX = Double.NaN;
    snapY = Double.NaN;
  }

  /** Returns the pointer position snapped to the nearest targets and, if on, to the grid. */
  public Point2 snap(Point2 p) {
    double x = p.x;
    double y = p.y;
    double reach = SNAP_DISTANCE / view.getZoom();
    double bestX = Double.POSITIVE_INFINITY;
    double bestY = Double.POSITIVE_INFINITY;
    snapX = Double.NaN;
    snapY = Double.NaN;
    for (SegmentHandler h : handlers) {
      Point2 t = h.target();
      if (t == null) {
        continue;
      }
      double r = Math.min(reach, h.range);
      double d = Math.abs(t.x - p.x);
      if (d <= r && d < bestX) {
        bestX = d;
        x = snapX = t.x;
      }
      d = Math.abs(t.y - p.y);
      if (d <= r && d < bestY) {
        bestY = d;
        y = snapY = t.y;
      }
    }
    if (snapping && view.isSnapEnabled() && start != null) {
      Point2D ref = reference != null ? reference : start;
      double spacing = view.getGridSpacing();
      if (Double.isNaN(snapX)) {
        double rx = ref.getX() + x - start.x;
        x += Math.round(rx / spacing) * spacing - rx;
      }
      if (Double.isNaN(snapY)) {
        double ry = ref.getY() + y - start.y;
        y += Math.round(ry / spacing) * spacing - ry;
      }
    }
    showHandles = true;
    if (allowMove && start != null) {
      for (Terminal t : handles) {
        t.move(x - start.x, y - start.y);
      }
    }
    return new Point2(x, y);
  }

  public void paint(Graphics2D g) {
    if (!visible) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setStroke(new BasicStroke((float) (1 / view.getZoom())));
    g2.setColor(Color.red);
    Rectangle2D world = visibleWorld();
    if (!Double.isNaN(snapX)) {
      g2.draw(new Line2D.Double(snapX, world.getMinY(), snapX, world.getMaxY()));
    }
    if (!Double.isNaN(snapY)) {
      g2.draw(new Line2D.Double(world.getMinX(), snapY, world.getMaxX(), snapY));
    }
    if (showHandles) {
      for (Terminal t : handles) {
        g2.draw(handleBox(t));
      }
    }
    g2.dispose();
  }

  public Rectangle getBounds() {
    Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
    Rectangle2D world = visibleWorld();
    if (!Double.isNaN(snapX)) {
      NodeBox.union(r, new Rectangle2D.Double(snapX, world.getMinY(), 0, world.getHeight()));
    }
    if (!Double.isNaN(snapY)) {
      NodeBox.union(r, new Rectangle2D.Double(world.getMinX(), snapY, world.getWidth(), 0));
    }
    if (showHandles) {
      for (Terminal t : handles) {
        NodeBox.union(r, handleBox(t));
      }
    }
    return r.getWidth() < 0 ? new Rectangle() : r.getBounds();
  }

  private Rectangle2D visibleWorld() {
    Point2D loc = view.getViewLocation();
    return new Rectangle2D.Double(loc.getX(), loc.getY(), view.getWidth() / view.getZoom(),
        view.getHeight() / view.getZoom());
  }

  private static Rectangle2D handleBox(Terminal t) {
    Point2 p = t instanceof PortHandle
        ? ((PortHandle) t).getPort().getLocation() : t.point();
    return new Rectangle2D.Double(p.x - HANDLE_SIZE / 2, p.y - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
  }
}
