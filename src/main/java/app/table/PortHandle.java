/*
 * Lets a segment editor drag a bend as a terminal: it keeps the bend's starting point and a type
 * whose low bits choose the followed axes.
 */
package app.table;

import app.geom.Point2;

/**
 * A {@link Terminal} on a bend.
 */
class PortHandle implements Terminal {
  private final Bend bend;
  private final Point2 origin;
  private final byte type;

  PortHandle(Bend bend, Point2 origin, byte type) {
    this.bend = bend;
    this.origin = origin;
    this.type = type;
  }

  /** Returns the bend. */
  Bend getPort() {
    return bend;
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

  /**
   * Offsets count from the starting point. For example, type 1 with (5, 3) from (10, 20) places
   * the bend at (15, 20).
   */
  public void move(double dx, double dy) {
    bend.setLocation(origin.x + (side() != 0 ? dx : 0), origin.y + (orientation() != 0 ? dy : 0));
  }
}
