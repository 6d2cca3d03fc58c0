package app.table;

/**
 * Where an end of an edge path meets its node: an offset from the centre of the node's box.
 */
public interface LayoutSupport {
  double getOffsetX();

  double getOffsetY();

  /** Returns the x coordinate of the end on the given node box. */
  double getCenterX(NodeBox box);

  /** Returns the y coordinate of the end on the given node box. */
  double getCenterY(NodeBox box);
}
