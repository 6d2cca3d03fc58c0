package app.table;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

/**
 * The base of input modes that edit edges with the mouse in a {@link GraphView}. It turns the
 * view's mouse events into world coordinates for the press, drag and release hooks, and keeps the
 * last event, the press and release events of the current gesture and whether a drag goes on.
 */
public abstract class EdgeEditor extends MouseAdapter implements InputMode {
  /** The view edited in; set by {@link #activate(GraphView)}. */
  protected GraphView view;
  /** The last mouse event. */
  protected MouseEvent pointer;
  /** The press event of the current gesture, or <code>null</code>. */
  protected MouseEvent pressEvent;
  /** The release event of the current gesture, or <code>null</code>. */
  protected MouseEvent releaseEvent;
  private boolean dragging;

  /** Starts editing in the view: listens to its mouse and registers with its graph. */
  public void activate(GraphView view) {
    this.view = view;
    view.addMouseListener(this);
    view.addMouseMotionListener(this);
    view.getGraph().registerInputMode(this);
  }

  /** Returns the graph of the view. */
  public RealizedGraph graph() {
    return view.getGraph();
  }

  /** Returns what lies at the world point; a node hides the edges under it. */
  public HitInfo hitTest(double x, double y) {
    return view.getHitInfo(x, y, -1, true);
  }

  public boolean isDragging() {
    return dragging;
  }

  public void setDragging(boolean dragging) {
    this.dragging = dragging;
  }

  /** Returns whether the event asks to make a new segment rather than move the hit one: SHIFT is down. */
  protected boolean isNearPointer(MouseEvent e) {
    return e != null && (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;
  }

  public void mousePressed(MouseEvent e) {
    pointer = e;
    pressEvent = e;
    releaseEvent = null;
    if (SwingUtilities.isLeftMouseButton(e)) {
      mousePressedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
    }
  }

  public void mouseDragged(MouseEvent e) {
    pointer = e;
    if (SwingUtilities.isLeftMouseButton(e)) {
      mouseDraggedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
    }
  }

  public void mouseReleased(MouseEvent e) {
    pointer = e;
    releaseEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) {
      mouseReleasedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
    } else if (SwingUtilities.isRightMouseButton(e)) {
      mouseReleasedRight(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
    }
  }

  /** Called when the left button is pressed at the world point. */
  public void mousePressedLeft(double x, double y) {
  }

  /** Called when the pointer is dragged with the left button to the world point. */
  public void mouseDraggedLeft(double x, double y) {
  }

  /** Called when the left button is released at the world point. */
  public void mouseReleasedLeft(double x, double y) {
  }

  /** Called when the right button is released at the world point. */
  public void mouseReleasedRight(double x, double y) {
  }

  /** Ends the current gesture: its press and release events are forgotten. */
  public void dispose() {
    pressEvent = null;
    releaseEvent = null;
  }

  /** Gives up the current gesture. */
  public void reset() {
    setDragging(false);
    dispose();
  }

  public void updateBounds(double x, double y, double w, double h) {
  }
}
