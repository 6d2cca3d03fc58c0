/*
 * Draws a tracker's motion vector. The line starts at an anchor, the view location plus the
 * tracker's offset, and ends at that anchor plus the raw direction vector. The line style then
 * draws at the tip, oriented by the unit direction.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class LinePainter implements ItemPainter {
  private final MoveTracker tracker;
  private Line2D line;
  private LineStyle style;
  private double cx, cy;

  LinePainter(MoveTracker tracker) {
    this.tracker = tracker;
    line = new Line2D.Double();
    style = LineStyle.DEFAULT;
  }

  public void paint(Graphics2D g) {
    cx = MoveTracker.viewOf(tracker).getViewLocation().getX() + MoveTracker.offsetXOf(tracker);
    cy = MoveTracker.viewOf(tracker).getViewLocation().getY() + MoveTracker.offsetYOf(tracker);
    line.setLine(cx, cy, cx + MoveTracker.directionXOf(tracker), cy + MoveTracker.directionYOf(tracker));
    g.draw(line);
    style.draw(g, cx + MoveTracker.directionXOf(tracker),
                  cy + MoveTracker.directionYOf(tracker),
                  MoveTracker.unitXOf(tracker),
                  MoveTracker.unitYOf(tracker));
  }
  /**
   * Pads the last drawn line's box by 5 on each side. For example, a box at (10,20) sized 30x0
   * becomes (5,15) sized 40x10. Before the first paint, the line lies at the origin.
   */
  public Rectangle getBounds() {
    Rectangle rc = line.getBounds();
    rc.x -= 5;
    rc.y -= 5;
    rc.width += 10;
    rc.height += 10;
    return rc;
  }
}
