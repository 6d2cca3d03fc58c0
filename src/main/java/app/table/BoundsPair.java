package app.table;

import app.geom.Waypoint;

/**
 * A box on its way from one place to another: {@link #primary} is the current box, which starts at
 * the first.
 */
final class BoundsPair implements Transition {
  private final Waypoint from;
  private final Waypoint to;
  /** The current box. */
  Waypoint primary;

  BoundsPair(Waypoint from, Waypoint to) {
    this.from = from;
    this.to = to;
    this.primary = from;
  }

  public void interpolate(double start, double end) {
    primary = new Waypoint(
        start * from.getX() + end * to.getX(),
        start * from.getY() + end * to.getY(),
        start * from.getWidth() + end * to.getWidth(),
        start * from.getHeight() + end * to.getHeight());
  }
}
