/*
 * Tests IterativeLayout, which collapses groups of nodes into single nodes of the model for
 * runLayout and expands them again in finish or release. The collapsed node takes the group's
 * bounding box. Moving it moves the whole group, and a group may be turned towards a neighbour
 * reached by an edge. Tests place the collapsed node with model.setPosition before finish and then
 * check the positions of the restored members.
 */
package app.layout.engine;

import app.graph.Edge;
import app.graph.GraphNode;
import app.layout.DefaultLayoutModel;
import app.table.RealizedGraph;
import org.junit.Test;

import static org.junit.Assert.*;

public class IterativeLayoutTest {
  private final RealizedGraph g = new RealizedGraph();
  private final DefaultLayoutModel model = new DefaultLayoutModel(g);

  @Test
  public void collapsesGroupsAndRestoresThemAtTheirNewPlace() {
    GraphNode hub = g.createNode(300, 200, 20, 20, "hub");
    // Offsets of the four leaves from the hub: right, left, below and above, each 60 away.
    double[][] at = {{60, 0}, {-60, 0}, {0, 60}, {0, -60}};
    GraphNode[] leaves = new GraphNode[4];
    Edge[] edges = new Edge[4];
    for (int i = 0; i < 4; i++) {
      leaves[i] = g.createNode(300 + at[i][0], 200 + at[i][1], 10, 10, "" + i);
      edges[i] = g.createEdge(hub, leaves[i]);
    }
    // a pair whose box is not centred on its first node, and a lone node
    GraphNode first = g.createNode(500, 400, 30, 20, "p");
    GraphNode second = g.createNode(560, 400, 10, 10, "q");
    g.createEdge(first, second);
    g.createNode(700, 100);
    IterativeLayout layout = new IterativeLayout(model);
    layout.runLayout();
    // After collapsing, the model holds the hub group, the pair group and the lone node.
    assertEquals(3, model.countNodes());
    // Leaves 10 wide at offsets of 60 span -65 to 65 around the hub, so the collapsed hub is 130
    // wide and 130 tall.
    assertEquals(130, model.nodeWidth(hub), 0);
    assertEquals(130, model.nodeHeight(hub), 0);
    // first spans 485 to 515 and second 555 to 565, giving width 80; first's height 20 covers
    // second's 10, giving height 20.
    assertEquals(80, model.nodeWidth(first), 0);
    assertEquals(20, model.nodeHeight(first), 0);

    // Moving the collapsed hub by (50, 30) must move every leaf by the same offset once finish
    // restores the eight nodes.
    model.setPosition(hub, 350, 230);
    layout.finish();
    assertEquals(8, model.countNodes());
    for (Edge e : edges) {
      assertTrue(model.containsEdge(e));
    }
    assertEquals(20, model.nodeWidth(hub), 0);
    assertEquals(350, model.getX(hub), 1e-9);
    assertEquals(230, model.getY(hub), 1e-9);
    for (int i = 0; i < 4; i++) {
      assertEquals(350 + at[i][0], model.getX(leaves[i]), 1e-9);
      assertEquals(230 + at[i][1], model.getY(leaves[i]), 1e-9);
    }
    // The pair group was not moved, so its members return to their original centres.
    assertEquals(500, model.getX(first), 1e-9);
    assertEquals(400, model.getY(first), 1e-9);
    assertEquals(560, model.getX(second), 1e-9);
  }

  @Test
  public void turnsAGroupTowardsAnOutsideNeighbourStraightAbove() {
    GraphNode hub = g.createNode(100, 100, 20, 20, "hub");
    GraphNode leaf = g.createNode(160, 100, 10, 10, "leaf");
    g.createEdge(hub, leaf);
    GraphNode lone = g.createNode(700, 100);
    IterativeLayout layout = new IterativeLayout(model);
    layout.runLayout();
    model.setPosition(hub, 700, 300);
    // This edge is added after collapsing and before finish; lone at (700, 100) lies straight
    // above the moved hub at (700, 300).
    g.createEdge(hub, lone);
    layout.finish();
    // the neighbour lies straight above, so the group turns a quarter about the hub
    assertEquals(700, model.getX(hub), 1e-9);
    assertEquals(300, model.getY(hub), 1e-9);
    // The leaf's offset (60, 0) from the hub turns to (0, 60), putting it at (700, 360).
    assertEquals(700, model.getX(leaf), 1e-9);
    assertEquals(360, model.getY(leaf), 1e-9);
  }

  @Test
  public void evensOutEdgeLengthsOfAGroupWhileLayingItOut() {
    GraphNode a = g.createNode(0, 0);
    GraphNode b = g.createNode(20, 0);
    GraphNode c = g.createNode(120, 0);
    g.createEdge(a, b);
    g.createEdge(b, c);
    // The lone node keeps the chain a-b-c as one of two model nodes after collapsing.
    g.createNode(500, 500);
    IterativeLayout layout = new IterativeLayout(model);
    layout.runLayout();
    assertEquals(2, model.countNodes());
    layout.release();
    // The chain's edges start 20 and 100 long; release evens them to 60 each, within a tolerance
    // of 1.
    assertEquals(60, model.getX(b) - model.getX(a), 1);
    assertEquals(60, model.getX(c) - model.getX(b), 1);
  }
}
