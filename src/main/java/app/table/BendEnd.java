package app.table;

import app.geom.Point2;

/**
 * A {@link Terminal} at an end of a bend path: moving it slides the path's end point over its node.
 */
class BendEnd implements Terminal {
  private final BoxFactory end;
  private final NodePort port;
  private final Point2 origin;
  private final byte type;

  /**
   * Creates the terminal for the end, whose port gives its offset from the node's centre and
   * whose absolute place is <code>origin</code>.
   */
  BendEnd(BoxFactory end, NodePort port, Point2 origin, byte type) {
    this.end = end;
    this.port = port;
    this.origin = origin;
    this.type = type;
  }

  /** Returns whether the end lies on a node box, so that moving the terminal moves the end. */
  boolean isAttached() {
    return end.getBox() != null;
  }

  /** Returns the port the end had when the drag began. */
  NodePort getPort() {
    return port;
  }

  /** Returns where the end would be after moving by the offset, in the axes its type allows. */
  Point2 moved(double dx, double dy) {
    return new Point2(origin.x + (side() != 0 ? dx : 0), origin.y + (orientation() != 0 ? dy : 0));
  }

  public Point2 point() {
    return origin;
  }

  public int orientation() {
    return type & 2;
  }

  public int side() {
    return type & 1;
  }

  public void move(double dx, double dy) {
    if (isAttached()) {
      end.setOffset(port.getOffsetX() + (side() != 0 ? dx : 0), port.getOffsetY() + (orientation() != 0 ? dy : 0));
    }
  }
}
