package app.table;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The part of a graph that a paint pass covers: the bounds of the painted area and, unless the
 * region is in bounds-only mode, the edges that cross it, so that edge painters can take the other
 * visible edges into account.
 */
public class ClipRegion {
  /** The region holds its bounds only. */
  public static final int MODE_BOUNDS = 0;
  /** The region also collects the edges that cross its bounds. */
  public static final int MODE_EDGES = 1;

  private final int mode;
  private final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
  private final List<BendPath> edges = new ArrayList<>();

  /** Creates a region in bounds-only mode. */
  public ClipRegion() {
    this(MODE_BOUNDS);
  }

  public ClipRegion(int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }

  /** Empties the region. */
  public void reset() {
    bounds.setRect(0, 0, -1, -1);
    edges.clear();
  }

  /** Sets the bounds from two corners. */
  public void setBounds(double x1, double y1, double x2, double y2) {
    bounds.setFrameFromDiagonal(x1, y1, x2, y2);
  }

  /** Returns a copy of the bounds. */
  public Rectangle2D getBounds() {
    return (Rectangle2D) bounds.clone();
  }

  void add(BendPath path) {
    edges.add(path);
  }

  /** Returns the edges collected in the region. */
  public List<BendPath> getEdges() {
    return Collections.unmodifiableList(edges);
  }
}
