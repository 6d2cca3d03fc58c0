package app.engine;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.NodeLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Runs its core layouter, then the steps that its mode selects. The mode is a set of bits; the
 * one step is {@link #ROUTE_SELF_LOOPS}.
 */
public class ConfigurableStage extends LayoutStage {
  /** Routes every self-loop as a square loop over the upper right corner of its node. */
  public static final byte ROUTE_SELF_LOOPS = 8;

  private byte mode;

  public void setMode(byte mode) {
    this.mode = mode;
  }

  public void doLayout(LayoutGraph graph) {
    doLayoutCore(graph);
    if ((mode & ROUTE_SELF_LOOPS) != 0) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        if (e.isSelfLoop()) {
          graph.setPoints(e, selfLoop(graph.getNodeLayout(e.source())));
        }
      }
    }
  }

  private static List<Point2> selfLoop(NodeLayout node) {
    double d = Math.min(node.getWidth(), node.getHeight()) / 2;
    double right = node.getX() + node.getWidth() + d;
    double top = node.getY() - d;
    return Arrays.asList(new Point2(right, node.getY() + node.getHeight() / 2), new Point2(right, top),
        new Point2(node.getX() + node.getWidth() / 2, top));
  }
}
