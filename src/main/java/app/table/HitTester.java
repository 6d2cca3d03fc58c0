package app.table;

import java.awt.geom.Point2D;

/**
 * Answers hit tests on ports.
 */
public interface HitTester {
  /** Returns whether the point belongs to the port. */
  boolean contains(NodePort port, double x, double y);

  /**
   * Finds where the segment from a point inside the port to a point outside it crosses the
   * port's outline.
   */
  boolean intersects(NodePort port, double insideX, double insideY, double outsideX, double outsideY, Point2D result);
}
