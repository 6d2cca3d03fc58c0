package app.table;

import java.awt.geom.Rectangle2D;

import app.geom.Waypoint;

/**
 * Tells how much of a graph's area its labels take.
 */
public interface GraphRenderer {
  /** Adds the area the label paints to <code>box</code>; a box of negative width counts as empty. */
  void calcBounds(ObjectStreamContext label, Rectangle2D box);

  /** Returns the area the label paints, frame included. */
  Waypoint getOuterBounds(ObjectStreamContext label);
}
