/*
 * Tests PortConstraintProcessor, which stores source and target PortConstraints in graph data
 * providers keyed by PortConstraintKeys. One test enters sides manually for every side and every
 * sphere of action and checks which edge ends receive constraints. The other derives sides from
 * where drawn edges meet their nodes, and then removes all constraints. constraint() reads the
 * stored value, and returns null both when no provider is registered and when the edge has no
 * entry.
 */
package app.layout;

import app.engine.PortConstraint;
import app.engine.PortConstraintKeys;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.GraphNode;
import app.table.RealizedGraph;
import org.junit.Test;

import static org.junit.Assert.*;

public class PortConstraintProcessorTest {
  private RealizedGraph graph;

  private static PortConstraintProcessor processor(Object... options) {
    PortConstraintProcessor m = new PortConstraintProcessor();
    for (int i = 0; i < options.length; i += 2) {
      m.getOptionHandler().set((String) options[i], options[i + 1]);
    }
    return m;
  }

  private PortConstraint constraint(Object key, Edge e) {
    DataProvider map = graph.getDataProvider(key);
    // Returns null both when no provider is registered for the key and when the provider holds
    // nothing for the edge.
    return map == null ? null : (PortConstraint) map.get(e);
  }

  private void assertConstraint(byte side, boolean strong, PortConstraint pc) {
    assertNotNull(pc);
    assertEquals(side, pc.getSide());
    assertEquals(strong, pc.isStrong());
  }

  @Test
  public void manualSidesGoToTheEdgesOfTheSphere() {
    // Side names and byte values are paired by index, so SIDE_CHOICES is expected in the order
    // north, south, east, west, any.
    String[] sides = PortConstraintProcessor.SIDE_CHOICES;
    byte[] values = {PortConstraint.NORTH, PortConstraint.SOUTH, PortConstraint.EAST, PortConstraint.WEST,
        PortConstraint.ANY_SIDE};
    // The loop branches on the names "ALL" and "SELECTED_EDGES" and treats any other sphere as
    // selecting by node.
    for (String sphere : PortConstraintProcessor.SPHERE_CHOICES) {
      for (int s = 0; s < sides.length; s++) {
        graph = new RealizedGraph();
        GraphNode a = graph.createNode(0, 0);
        GraphNode b = graph.createNode(100, 0);
        GraphNode c = graph.createNode(200, 0);
        Edge ab = graph.createEdge(a, b);
        Edge bc = graph.createEdge(b, c);
        // ab is the selected edge and b the selected node, so by node the source end at b belongs
        // to bc and the target end at b belongs to ab.
        graph.setEdgeSelected(ab, true);
        graph.setNodeSelected(b, true);
        // The target side is the next choice, wrapping around, so source and target sides always
        // differ; the last index pairs with index 0.
        int t = (s + 1) % sides.length;
        processor(PortConstraintProcessor.CONFIGURATION_METHOD_KEY, PortConstraintProcessor.ENTER_MANUALLY_VALUE,
            PortConstraintProcessor.SPHERE_OF_ACTION_KEY, sphere,
            PortConstraintProcessor.SIDE_AT_SOURCE_KEY, sides[s], PortConstraintProcessor.SIDE_AT_TARGET_KEY, sides[t],
            PortConstraintProcessor.SOURCE_PORT_FIXED_KEY, true).start(graph, false);
        Object src = PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY;
        Object tgt = PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY;
        // Source constraints must be strong because SOURCE_PORT_FIXED is set, and target
        // constraints weak.
        assertConstraint(values[s], true, constraint(src, sphere.equals("SELECTED_NODES") ? bc : ab));
        assertConstraint(values[t], false, constraint(tgt, ab));
        if (sphere.equals("ALL")) {
          assertConstraint(values[s], true, constraint(src, bc));
          assertConstraint(values[t], false, constraint(tgt, bc));
        } else if (sphere.equals("SELECTED_EDGES")) {
          assertNull(constraint(src, bc));
          assertNull(constraint(tgt, bc));
        } else {
          // only the ends at the selected node b
          assertNull(constraint(src, ab));
          assertNull(constraint(tgt, bc));
        }
      }
    }
  }

  @Test
  public void fromSketchTakesTheSideWhereTheEdgeMeetsTheNode() {
    graph = new RealizedGraph();
    GraphNode a = graph.createNode(0, 0);
    GraphNode b = graph.createNode(100, 100);
    GraphNode c = graph.createNode(-100, -20);
    Edge down = graph.createEdge(a, b);
    graph.getEdgeRealizer(down).addBend(0, 100);
    Edge left = graph.createEdge(a, c);
    Edge up = graph.createEdge(a, c);
    // an end on the border counts where it is, whatever way the edge leaves
    graph.getEdgeRealizer(up).setSourcePoint(new app.geom.Point2(0, -15));
    // With default options the sides come from the drawing, and only the target ends are fixed, so
    // sources must be weak and targets strong.
    processor(PortConstraintProcessor.TARGET_PORT_FIXED_KEY, true).start(graph, false);
    Object src = PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY;
    Object tgt = PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY;
    // The down edge leaves a towards its bend at (0, 100), giving south, and reaches b from that
    // bend on its west side.
    assertConstraint(PortConstraint.SOUTH, false, constraint(src, down));
    assertConstraint(PortConstraint.WEST, true, constraint(tgt, down));
    // c lies left of and slightly above a, so the straight edge leaves a on the west and enters c
    // on the east.
    assertConstraint(PortConstraint.WEST, false, constraint(src, left));
    assertConstraint(PortConstraint.EAST, true, constraint(tgt, left));
    assertConstraint(PortConstraint.NORTH, false, constraint(src, up));

    // Removing all must unregister both providers, not just empty them.
    processor(PortConstraintProcessor.REMOVE_ALL_KEY, true).start(graph, false);
    assertNull(graph.getDataProvider(src));
    assertNull(graph.getDataProvider(tgt));
  }
}
