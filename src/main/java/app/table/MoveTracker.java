package app.table;

import app.geom.Point2;
import app.geom.Vector2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

/**
 * MoveTracker scrolls an editor view along a motion vector on each timer
 * event.
 */
public class MoveTracker implements ActionListener {
  private GraphView view;
  private double scale = 1.0;
  private boolean started;

  private double offsetX, offsetY;
  private double unitX, unitY;
  private double stepLength;
  private ItemPainter painter;
  private boolean painting;

  private double directionX, directionY;

  /**
   * Constructs a MoveTracker.
   * 
   * @param view
   *          is the editor view under movement control
   * @param cx
   *          the x-coordinate of the anchor point of the motion vector, in
   *          world coordinates
   * @param cy
   *          the y-coordinate of the anchor point of the motion vector, in
   *          world coordinates
   */
  public MoveTracker(GraphView view, double cx, double cy) {
    // The view passed in may be null, which leaves the tracker unattached.
    painter = new LinePainter(this);
    attach(view, cx, cy);
  }

  /**
   * attach this tracker to next editor view.
   */
  public void attach(GraphView view, double cx, double cy) {
    // A null view is ignored. The painter is removed from the old view first so it is not left
    // drawing there.
    if (view != null) {
      if (painting && this.view != null && this.painter != null) {
        this.view.removeItemPainter(this.painter);
        painting = false;
      }

      this.view = view;
      started = true;
      // this.view must already be set, because setDirection repaints it.
      setDirection(0, 0);

      Point2D start = view.getViewLocation();
      // The anchor is kept as an offset from the view location, so it moves along with the view.
      offsetX = cx - start.getX();
      offsetY = cy - start.getY();
      directionX = 0.0;
      directionY = 0.0;
      unitX = 0.0;
      unitY = 0.0;
    }
  }

  /**
   * Sets the scale factor for the movement on each timer update.
   * Each update moves the view by the scale factor times the square root of
   * the length of the motion vector.
   * 
   * @param s
   *          is the scrolling speed
   * @see #getScale
   */
  public void setScale(double s) {
    scale = s;
    stepLength = scale * Math.sqrt(Math.sqrt(directionX * directionX + directionY * directionY));
  }

  /**
   * Returns the motion vector speed scale factor. The square root of the
   * motion vector length is multiplied by this factor. By default, the factor
   * is 1.
   * 
   * @see #setScale
   */
  public double getScale() {
    return scale;
  }

  /**
   * Installs other drawing utility for drawing motion vector.
   * 
   * @param painter
   *          is the painter to be installed
   */
  public void setPainter(ItemPainter painter) {
    // The old painter is detached, and the new one is shown only after addPainter.
    if (painting && view != null && this.painter != null) {
      view.removeItemPainter(this.painter);
      painting = false;
    }

    this.painter = painter;
  }

  /**
   * Returns explicit utility for drawing motion vector.
   * 
   * @see #setPainter
   */
  public ItemPainter getPainter() {
    return painter;
  }

  public void addPainter() {
    if (view != null) {
      // The painting flag prevents registering the painter twice.
      if (!painting && painter != null) {
        view.addItemPainter(painter);
        painting = true;
      }

      view.repaint();
    }
  }

  public void removePainter() {
    if (view != null) {
      if (painting) {
        view.removeItemPainter(painter);
        painting = false;
      }

      view.repaint();
    }
  }

  /**
   * Each step is scale times the square root of the vector length. For example, (30, 40) has
   * length 50, and with scale 2 each step is about 14.1 along (0.6, 0.8). A zero vector stops
   * movement. This needs an attached view.
   */
  public void setDirection(double cx, double cy) {
    double length = Math.sqrt(cx * cx + cy * cy);

    directionX = cx;
    directionY = cy;

    if (length == 0.0) {
      unitX = 0.0;
      unitY = 0.0;

      if (NodeBox.flowFlag) {
        unitX = cx / length;
        unitY = cy / length;
      }
    } else {
      unitX = cx / length;
      unitY = cy / length;
    }

    stepLength = scale * Math.sqrt(length);
    view.repaint();
  }

  /**
   * Each timer event moves the view one step and then repaints it.
   */
  public void actionPerformed(ActionEvent e) {
    moveBy();
    view.repaint();
  }

  private void moveBy() {
    Point2D p = view.getViewLocation();
    double nextX = p.getX() + unitX * stepLength;
    double nextY = p.getY() + unitY * stepLength;

    view.moveTo(nextX, nextY);
  }

  public Vector2 getDirection() {
    return new Vector2(unitX, unitY);
  }

  /**
   * Returns the anchor in world coordinates, following the view's current location.
   */
  public Point2 getOffset() {
    double startX = view.getViewLocation().getX() + offsetX;
    double startY = view.getViewLocation().getY() + offsetY;

    return new Point2(startX, startY);
  }
  
  // Field access for LinePainter
  static GraphView viewOf(MoveTracker k) { return k.view; }
  static double offsetXOf(MoveTracker k) { return k.offsetX; }
  static double offsetYOf(MoveTracker k) { return k.offsetY; }
  static double directionXOf(MoveTracker k) { return k.directionX; }
  static double directionYOf(MoveTracker k) { return k.directionY; }
  static double unitXOf(MoveTracker k) { return k.unitX; }
  static double unitYOf(MoveTracker k) { return k.unitY; }
}
