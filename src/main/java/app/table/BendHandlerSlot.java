package app.table;

/**
 * The bend handler slot {@link bg} of an edge model bundle with its work: adding, placing, finding
 * and removing the bends of a configurable path.
 */
public interface BendHandlerSlot extends bg {
  /** Returns the index of the handle of the path that drags it, or 0. */
  int getHandleIndex(BendPath path);

  /** Adds a bend at the point next to the pivot: before it for offset 0, else after it. */
  Bend addBend(BendPath path, PathContext ctx, double x, double y, Bend pivot, int insertOffset);

  /** Puts the bend next to the pivot: before it for offset 0, else after it. */
  void reorderBend(BendPath path, PathContext ctx, Bend bend, Bend pivot, int insertOffset);

  /** Called while the bend is dragged to the point. */
  void onDrag(BendPath path, PathContext ctx, Bend bend, double x, double y);

  /** Returns a bend at the point, made on the segment the point lies on. */
  Bend bendAt(BendPath path, PathContext ctx, double x, double y);

  /** Removes the bend and returns it. */
  Bend removeBend(BendPath path, PathContext ctx, Bend bend);
}
