/*
 * Checks that LabelBoundsPlacer centres its delegate's label box on the node when the selection is
 * empty, and returns the box unchanged otherwise.
 */
package app.layout.engine;

import app.graph.GraphNode;
import app.graph.NodeList;
import app.layout.DefaultLayoutModel;
import app.table.RealizedGraph;
import java.awt.geom.Rectangle2D;
import org.junit.Test;

import static org.junit.Assert.*;

public class LabelBoundsPlacerTest {

  @Test
  public void centresLabelBoundsOnTheNodeOnlyForAnEmptySelection() {
    RealizedGraph g = new RealizedGraph();
    GraphNode v = g.createNode(100, 50);
    DefaultLayoutModel model = new DefaultLayoutModel(g);
    LabelBoundsPlacer placer =
        new LabelBoundsPlacer((m, node, sel) -> new Rectangle2D.Double(0, 0, 40, 10));
    assertEquals(new Rectangle2D.Double(80, 45, 40, 10), placer.getLabelBounds(model, v, new NodeList()));
    assertEquals(new Rectangle2D.Double(0, 0, 40, 10), placer.getLabelBounds(model, v, new NodeList(v)));
  }
}
