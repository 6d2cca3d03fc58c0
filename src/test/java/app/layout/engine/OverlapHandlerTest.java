/*
 * Tests OverlapHandler, which resizes or moves the Rectangles of a parallel array, indexed like
 * the nodes of a NodeList, until none intersect. It also tests RectangleOrderComparator, which
 * orders nodes by their rectangles in the handler. Each handler receives the rectangle array, a
 * collection of nodes and a mode number, and removeOverlaps changes the rectangles in place for
 * the nodes listed. Tests then read the array back.
 */
package app.layout.engine;

import app.graph.GraphContext;
import app.graph.GraphNode;
import app.graph.NodeList;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

import static org.junit.Assert.*;

public class OverlapHandlerTest {
  private final GraphContext g = new GraphContext();
  private final NodeList nodes = new NodeList();

  {
    for (int i = 0; i < 4; i++) {
      nodes.append(g.createNode());
    }
  }

  /**
   * Builds fresh rectangles on each call because removeOverlaps changes them in place.
   */
  private static Rectangle[][] inputs() {
    return new Rectangle[][] {{new Rectangle(0, 0, 50, 20), new Rectangle(30, 5, 50, 20),
        new Rectangle(10, 0, 20, 40), new Rectangle(60, 30, 100, 10)},
        // a box inside another, and two boxes that cross
        {new Rectangle(200, 100, 80, 60), new Rectangle(220, 120, 20, 20),
        new Rectangle(400, 300, 100, 10), new Rectangle(440, 260, 10, 100)}};
  }

  @Test
  public void leavesNoOverlapsInEveryMode() {
    for (int mode = 0; mode < 3; mode++) {
      for (Rectangle[] r : inputs()) {
        // Node 3 is passed in the handler's collection in every mode.
        new OverlapHandler(r, Arrays.asList(nodes.get(3)), mode).removeOverlaps(nodes);
        for (int i = 0; i < r.length; i++) {
          // Every rectangle must keep a positive width and height.
          assertTrue(r[i].width > 0 && r[i].height > 0);
          for (int j = i + 1; j < r.length; j++) {
            assertFalse("mode " + mode + ": " + r[i] + " " + r[j], r[i].intersects(r[j]));
          }
        }
      }
    }
  }

  @Test
  public void splitsRectanglesSideBySideAlongX() {
    // Only entries 0 and 1 are given rectangles, and only their nodes are listed, with node 1
    // first.
    Rectangle[] r = {new Rectangle(0, 0, 50, 20), new Rectangle(40, 0, 50, 20), null, null};
    NodeList two = new NodeList((GraphNode) nodes.get(1));
    two.append(nodes.get(0));
    new OverlapHandler(r, Collections.emptySet(), 1).removeOverlaps(two);
    // The overlap from x 40 to 50 is split at 45, each side losing 5: 0 to 45 and 45 to 90.
    assertEquals(new Rectangle(0, 0, 45, 20), r[0]);
    assertEquals(new Rectangle(45, 0, 45, 20), r[1]);
  }

  @Test
  public void ordersWideNodesBeforeTheNodesTheyReachOver() {
    GraphNode wide = (GraphNode) nodes.get(0);
    GraphNode narrow = (GraphNode) nodes.get(1);
    Rectangle[] r = {new Rectangle(0, 50, 200, 10), new Rectangle(20, 40, 10, 10), null, null};
    RectangleOrderComparator order =
        new RectangleOrderComparator(new OverlapHandler(r, Arrays.asList(wide), 0));
    // The narrow box spans y 40 to 50, just above the wide box at 50 to 60, so the wide node sorts
    // first.
    assertEquals(-1, order.compare(wide, narrow));
    assertEquals(1, order.compare(narrow, wide));
    r[1].y = 30;
    // Moving the narrow box up to y 30 to 40 reverses the order.
    assertEquals(1, order.compare(wide, narrow));
    r[0] = new Rectangle(r[1]);
    order = new RectangleOrderComparator(new OverlapHandler(r, Collections.emptySet(), 0));
    // With identical boxes and an empty collection, the wide node sorts after the narrow one.
    assertEquals(1, order.compare(wide, narrow));
  }
}
