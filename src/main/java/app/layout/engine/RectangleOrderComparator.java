/*
 * Orders graph nodes by the rectangles that OverlapHandler stores under their indices. When
 * exactly one of the two nodes is wide and their x ranges meet, the vertical relation between the
 * boxes decides the order. Otherwise nodes sort by vertical centre, with ties going to the higher
 * index first.
 */
package app.layout.engine;

import app.graph.GraphNode;
import app.util.Compare;
import app.util.Marker;

import java.awt.Rectangle;
import java.util.Comparator;

final class RectangleOrderComparator implements Comparator, Marker {
  private final OverlapHandler handler;

  RectangleOrderComparator(OverlapHandler handler) {
    this.handler = handler;
  }

  public int compare(Object first, Object second) {
    GraphNode node1 = (GraphNode) first;
    Rectangle rect1 = OverlapHandler.getRectangles(handler)[node1.index()];
    GraphNode node2 = (GraphNode) second;
    Rectangle rect2 = OverlapHandler.getRectangles(handler)[node2.index()];
    boolean wide = OverlapHandler.isWide(handler, node1);
    if (wide != OverlapHandler.isWide(handler, node2) && rect1.x <= rect2.x + rect2.width
        && rect1.x + rect1.width >= rect2.x) {
      if (wide) {
        // The wide node sorts after the other only when its top lies below the other's bottom;
        // otherwise it comes first.
        return rect2.y + rect2.height < rect1.y ? 1 : -1;
      }
      return rect1.y + rect1.height < rect2.y ? -1 : 1;
    }

    int result = Compare.compareDoubles(rect1.y + rect1.height * 0.5D, rect2.y + rect2.height * 0.5D);
    if (result != 0) {
      return result;
    }
    // The arguments are reversed, so equal centres order by descending index.
    return Compare.compareInts(node2.index(), node1.index());
  }
}
