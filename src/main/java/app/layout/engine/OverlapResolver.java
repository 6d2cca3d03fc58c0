/*
 * Separates two overlapping NodeBox rectangles by trimming them where they meet along x. The box
 * that starts further left loses width, and the other one moves its left edge right by the same
 * amount and shrinks to match. The OverlapHandler mode chooses how the horizontal case is decided;
 * when the decision is not horizontal, the boxes stay as they are. Both rectangles are changed in
 * place.
 */
package app.layout.engine;

import app.geom.Resolver;

import java.awt.Rectangle;

class OverlapResolver implements Resolver {
  private final OverlapHandler handler;

  OverlapResolver(OverlapHandler handler) {
    this.handler = handler;
  }

  @Override
  public void resolve(Object first, Object second) {
    boolean flag = Flags.enabled;
    Rectangle bounds1 = ((NodeBox) first).bounds;
    Rectangle bounds2 = ((NodeBox) second).bounds;
    Rectangle overlap = bounds1.intersection(bounds2);
    // Rectangles that only touch give a zero side here and are skipped.
    if (overlap.width != 0 && overlap.height != 0) {
      // decides whether the overlap is removed by moving the boxes apart horizontally
      boolean horizontal;
      decide:
      {
        if (OverlapHandler.getMode(handler) == 0) {
          // In mode 0 the split is horizontal when the overlap is narrower than it is tall.
          horizontal = overlap.width < overlap.height;
          if (!flag) {
            break decide;
          }
        }
        if (OverlapHandler.getMode(handler) == 1) {
          // In mode 1 the centre offsets are compared. Boxes (0,0,20,20) and (15,5,20,20) give x
          // offset 15 and y offset 5, so the split is horizontal.
          horizontal = Math.abs(bounds1.x - bounds2.x + (bounds1.width - bounds2.width) / 2)
              > Math.abs(bounds1.y - bounds2.y + (bounds1.height - bounds2.height) / 2);
          if (!flag) {
            break decide;
          }
        }
        // Otherwise, when one box lies above the other, the smaller x penetration is compared with
        // the smaller y penetration.
        if (OverlapHandler.isAbove(bounds1, bounds2)) {
          int minY = Math.min(bounds2.y + bounds2.height - bounds1.y, bounds1.y + bounds1.height - bounds2.y);
          horizontal = Math.min(bounds2.x + bounds2.width - bounds1.x, bounds1.x + bounds1.width - bounds2.x) < minY;
          if (!flag) {
            break decide;
          }
        }
        if (OverlapHandler.isAbove(bounds2, bounds1)) {
          int minY = Math.min(bounds1.y + bounds1.height - bounds2.y, bounds2.y + bounds2.height - bounds1.y);
          horizontal = Math.min(bounds1.x + bounds1.width - bounds2.x, bounds2.x + bounds2.width - bounds1.x) < minY;
          if (flag) {
            horizontal = overlap.width < overlap.height;
          }
        } else {
          horizontal = overlap.width < overlap.height;
        }
      }

      if (horizontal) {
        if (bounds2.x >= bounds1.x && bounds2.x < bounds1.x + bounds1.width) {
          // The shift is half the penetration, rounded up. For b1 at x 0 with width 20 and b2 at x
          // 15 with width 20, the shift is (1+0+20-15)/2=3; b1's width becomes 17, b2 moves to x
          // 18 and its width becomes 17.
          int shift = (1 + bounds1.x + bounds1.width - bounds2.x) / 2;
          // If the shift would use up either box's full width, nothing is changed.
          if (shift >= bounds1.width || shift >= bounds2.width) {
            return;
          }
          bounds1.width -= shift;
          bounds2.x += shift;
          bounds2.width -= shift;
          if (!flag) {
            return;
          }
        }
        // This is the mirror case, where bounds1 starts inside bounds2.
        if (bounds1.x >= bounds2.x && bounds1.x < bounds2.x + bounds2.width) {
          int shift = (1 + bounds2.x + bounds2.width - bounds1.x) / 2;
          if (shift < bounds1.width && shift < bounds2.width) {
            bounds2.width -= shift;
            bounds1.x += shift;
            bounds1.width -= shift;
          }
        }
      }
    }
  }
}
