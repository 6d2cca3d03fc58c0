package app.geom;

/**
 * An item that takes up a box in world coordinates.
 */
public interface Bounded {
  /** Returns the box of the item. */
  Waypoint getBounds();
}
