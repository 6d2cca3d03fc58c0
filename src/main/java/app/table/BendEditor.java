/*
 * Edits the bends of a path. addBend creates a bend and places it next to a pivot bend through
 * reorderBend. bendAt inserts a bend after the bend that precedes the segment hit at a point, and
 * removeBend drops a bend from the path context. Each change ends with path.notifyChanged, so
 * listeners see the new bend order.
 */
package app.table;

public class BendEditor implements BendHandlerSlot {
   public int getHandleIndex(BendPath path) {
      // Every path gets handle index 0.
      return 0;
   }

   public Bend addBend(BendPath path, PathContext ctx, double x, double y, Bend pivot, int insertOffset) {
      Bend bend = new Bend(path, x, y);
      this.reorderBend(path, ctx, bend, pivot, insertOffset);
      return bend;
   }

   public void reorderBend(BendPath path, PathContext ctx, Bend bend, Bend pivot, int insertOffset) {
      boolean debug = NodeBox.DEBUG;
      // BEFORE: when the pivot is the first bend, the new bend goes to the context's first index;
      // otherwise it goes to the pivot's current index.
      if (insertOffset == BendPath.BEFORE) {
         if (ctx.size() > 0 && pivot == ctx.firstBend()) {
            ctx.insertAt(bend, ctx.firstIndex());
            if (!debug) {
               path.notifyChanged();
               return;
            }
         }

         ctx.insertAt(bend, ctx.indexOf(pivot));
         if (!debug) {
            path.notifyChanged();
            return;
         }
      }

      // Any other offset moves the bend to the head link when the pivot is the last bend, and to
      // the pivot's index otherwise.
      if (ctx.size() > 0 && pivot == ctx.lastBend()) {
         ctx.moveTo(bend, ctx.headLink());
         if (debug) {
            ctx.moveTo(bend, ctx.indexOf(pivot));
         }
      } else {
         ctx.moveTo(bend, ctx.indexOf(pivot));
      }

      path.notifyChanged();
   }

   /**
    * Dragging a bend changes nothing here and sends no change notification.
    */
   public void onDrag(BendPath path, PathContext ctx, Bend bend, double x, double y) {
   }

   public Bend bendAt(BendPath path, PathContext ctx, double x, double y) {
      // Segments 1 through size have a bend before them, so the new bend follows bend segment − 1;
      // with three bends, a hit on segment 2 places it after ctx.get(1). Index 0 or a value past
      // size goes to path.createBendAt instead.
      int segment = path.indexAt(x, y);
      return segment > 0 && segment <= ctx.size() ? this.addBend(path, ctx, x, y, ctx.get(segment - 1), BendPath.AFTER) : path.createBendAt(x, y);
   }

   public Bend removeBend(BendPath path, PathContext ctx, Bend bend) {
      // The removed bend is returned so the caller can still refer to it after notification.
      ctx.remove(bend);
      path.notifyChanged();
      return bend;
   }
}
