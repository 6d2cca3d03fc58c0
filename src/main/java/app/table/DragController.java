package app.table;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Repaints the part of a view that the painters of a drag cover, before and after each step.
 */
class DragController {
  private final GraphView view;
  private final List<ItemPainter> painters = new ArrayList<>();
  private Rectangle last;

  DragController(GraphView view) {
    this.view = view;
  }

  void add(ItemPainter painter) {
    painters.add(painter);
  }

  /** Repaints where the painters were at the last refresh and where they are now. */
  void refresh() {
    Rectangle now = new Rectangle();
    for (ItemPainter p : painters) {
      Rectangle b = p.getBounds();
      if (!b.isEmpty()) {
        now = now.isEmpty() ? b : now.union(b);
      }
    }
    Rectangle dirty = last == null || last.isEmpty() ? now : now.isEmpty() ? last : now.union(last);
    last = now;
    if (!dirty.isEmpty()) {
      int x = view.toViewX(dirty.x);
      int y = view.toViewY(dirty.y);
      view.repaint(x - 1, y - 1, view.toViewX(dirty.getMaxX()) - x + 2, view.toViewY(dirty.getMaxY()) - y + 2);
    }
  }
}
