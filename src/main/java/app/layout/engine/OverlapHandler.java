package app.layout.engine;

import app.graph.GraphNode;
import app.graph.NodeList;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashSet;

/**
 * Shrinks the rectangles of nodes until no two overlap. The nodes are taken from top to bottom in
 * the order of RectangleOrderComparator, where wide nodes go before the nodes below them that they
 * reach over. Each overlapping pair goes to OverlapResolver, which splits the overlap along x when
 * the mode says so; an overlap still left is split along y, the upper rectangle keeping the top
 * part where neither rectangle loses all its height. An overlap left after that, as of nested or
 * crossing rectangles, is cut in the middle of its longer side.
 * <p>
 * Mode 0 splits along the shorter side of the overlap, mode 1 along the axis on which the centres
 * lie further apart; any other mode weighs how far the rectangles reach into each other.
 */
class OverlapHandler {
  private final Rectangle[] rectangles;
  private final HashSet wideNodes;
  private final int mode;

  /** Takes the rectangles indexed by node index; they are changed in place. */
  OverlapHandler(Rectangle[] rectangles, Collection wideNodes, int mode) {
    this.rectangles = rectangles;
    this.wideNodes = new HashSet(wideNodes);
    this.mode = mode;
  }

  /** Removes the overlaps between the rectangles of the given nodes. */
  void removeOverlaps(NodeList nodes) {
    GraphNode[] order = (GraphNode[]) nodes.toArray(new GraphNode[0]);
    RectangleOrderComparator comparator = new RectangleOrderComparator(this);
    // Insertion sort: the order between wide and other nodes is not transitive, which a merge
    // sort may reject.
    for (int i = 1; i < order.length; i++) {
      GraphNode node = order[i];
      int j = i;
      while (j > 0 && comparator.compare(order[j - 1], node) > 0) {
        order[j] = order[j - 1];
        j--;
      }
      order[j] = node;
    }
    OverlapResolver resolver = new OverlapResolver(this);
    // Rectangles only shrink, so a pair once apart stays apart.
    for (int i = 0; i < order.length; i++) {
      Rectangle upper = rectangles[order[i].index()];
      for (int j = i + 1; j < order.length; j++) {
        Rectangle lower = rectangles[order[j].index()];
        if (upper.intersects(lower)) {
          resolver.resolve(new NodeBox(upper), new NodeBox(lower));
        }
        if (upper.intersects(lower)) {
          splitVertically(upper, lower);
        }
        if (upper.intersects(lower)) {
          cutOverlap(upper, lower);
        }
      }
    }
  }

  // Cuts the overlap in the middle, unless one of the rectangles would lose all its height.
  private static void splitVertically(Rectangle upper, Rectangle lower) {
    Rectangle top = upper.y <= lower.y ? upper : lower;
    Rectangle bottom = top == upper ? lower : upper;
    int shift = (1 + top.y + top.height - bottom.y) / 2;
    if (shift < top.height && shift < bottom.height) {
      top.height -= shift;
      bottom.y += shift;
      bottom.height -= shift;
    }
  }

  // Cuts both rectangles at the middle of the overlap's longer side, the one whose centre comes
  // first on that axis keeping the part before the cut. Where that side is 2 or longer the cut
  // lies inside the overlap, which lies inside both, so both keep a part.
  private static void cutOverlap(Rectangle upper, Rectangle lower) {
    Rectangle overlap = upper.intersection(lower);
    boolean alongX = overlap.width >= overlap.height;
    Rectangle first = (alongX ? upper.getCenterX() <= lower.getCenterX()
        : upper.getCenterY() <= lower.getCenterY()) ? upper : lower;
    Rectangle second = first == upper ? lower : upper;
    if (alongX) {
      int cut = overlap.x + overlap.width / 2;
      first.width = cut - first.x;
      second.width -= cut - second.x;
      second.x = cut;
    } else {
      int cut = overlap.y + overlap.height / 2;
      first.height = cut - first.y;
      second.height -= cut - second.y;
      second.y = cut;
    }
  }

  static Rectangle[] getRectangles(OverlapHandler handler) {
    return handler.rectangles;
  }

  static boolean isWide(OverlapHandler handler, GraphNode node) {
    return handler.wideNodes.contains(node);
  }

  static int getMode(OverlapHandler handler) {
    return handler.mode;
  }

  /** Returns whether the first rectangle starts and ends higher than the second. */
  static boolean isAbove(Rectangle first, Rectangle second) {
    return first.y < second.y && first.y + first.height < second.y + second.height;
  }
}
