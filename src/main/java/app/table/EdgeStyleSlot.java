package app.table;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Paints the line of an edge, given its geometry.
 */
public interface EdgeStyleSlot {
  /** Paints the path in full detail: highlight, line, arrows, decorations and end points. */
  void paintPath(BendPath path, PathContext ctx, GeneralPath geometry, Graphics2D g, boolean highlighted);

  /** Paints the path cheaply: its line only, and its decorations when the graphics asks for them. */
  void paintEdge(BendPath path, PathContext ctx, GeneralPath geometry, Graphics2D g, boolean hovered);
}
