package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the geometry of edge paths.
 */
public final class PathUtil {
  private PathUtil() {
  }

  /**
   * Returns the polyline with rounded corners: each inner point becomes the control point of a
   * quadratic curve between the middles of its two segments. The ends stay where they are.
   */
  public static GeneralPath smooth(GeneralPath path) {
    List<Point2D> points = new ArrayList<>();
    for (PathIterator it = path.getPathIterator(null, 1); !it.isDone(); it.next()) {
      double[] c = new double[6];
      if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
        points.add(new Point2D.Double(c[0], c[1]));
      }
    }
    GeneralPath result = new GeneralPath(path.getWindingRule());
    if (points.isEmpty()) {
      return result;
    }
    Point2D first = points.get(0);
    result.moveTo(first.getX(), first.getY());
    for (int i = 1; i < points.size() - 1; i++) {
      Point2D p = points.get(i);
      Point2D prev = points.get(i - 1);
      Point2D next = points.get(i + 1);
      result.lineTo((prev.getX() + p.getX()) / 2, (prev.getY() + p.getY()) / 2);
      result.quadTo(p.getX(), p.getY(), (p.getX() + next.getX()) / 2, (p.getY() + next.getY()) / 2);
    }
    Point2D last = points.get(points.size() - 1);
    result.lineTo(last.getX(), last.getY());
    return result;
  }
}
