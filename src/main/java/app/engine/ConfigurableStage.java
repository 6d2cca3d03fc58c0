package app.engine;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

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
          routeSelfLoop(graph.getNodeLayout(e.source()), graph.getEdgeLayout(e));
        }
      }
    }
  }

  private static void routeSelfLoop(NodeLayout node, EdgeLayout path) {
    double d = Math.min(node.getWidth(), node.getHeight()) / 2;
    double right = node.getX() + node.getWidth() + d;
    double top = node.getY() - d;
    path.clearPoints();
    path.addPoint(right, node.getY() + node.getHeight() / 2);
    path.addPoint(right, top);
    path.addPoint(node.getX() + node.getWidth() / 2, top);
  }
}
