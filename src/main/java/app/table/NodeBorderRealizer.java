package app.table;

import java.awt.geom.Point2D;

/**
 * The border part of a node style configuration (see {@link RealizerConfigs}): finds where a line
 * crosses the node's outline.
 */
public interface NodeBorderRealizer {
  /**
   * Finds where the segment from a point inside the node to a point outside it crosses the
   * outline, see {@link NodeBox#intersects(double, double, double, double, Point2D)}.
   */
  boolean intersects(NodeBox node, double insideX, double insideY, double outsideX, double outsideY, Point2D result);
}
