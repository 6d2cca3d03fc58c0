/*
 * Builds a graph of three labelled nodes joined by A–B and B–C, adds one bend to B–C and moves C's
 * centre, then copies the graph. It then prints each node's box and each edge's path, reading both
 * from the copy rather than the original.
 */
import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.table.BendPath;
import app.table.NodeBox;
import app.table.RealizedGraph;

/**
 * Builds a small graph, moves a node, copies the graph and prints the copy.
 */
public class Example {
  public static void main(String[] args) {
    RealizedGraph graph = new RealizedGraph();
    GraphNode a = graph.createNode(0, 0, "A");
    GraphNode b = graph.createNode(100, 0, "B");
    GraphNode c = graph.createNode(50, 100, "C");
    graph.createEdge(a, b);
    Edge bc = graph.createEdge(b, c);
    // The bend at (100, 100) gives the B–C path one middle point between its end points.
    graph.getEdgeRealizer(bc).addBend(100, 100);
    graph.setCenter(c, 60, 120);

    RealizedGraph copy = new RealizedGraph(graph);
    for (PortCursor nc = copy.nodes(); nc.ok(); nc.next()) {
      NodeBox box = copy.getNodeRealizer(nc.node());
      System.out.printf("node %s: box (%.0f, %.0f, %.0f, %.0f)%n", box.getLabelText(),
          box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }
    for (EdgeCursor ec = copy.edges(); ec.ok(); ec.next()) {
      BendPath path = copy.getEdgeRealizer(ec.edge());
      // A path prints as its source point, each bend in order, then its target point, joined by
      // arrows.
      StringBuilder points = new StringBuilder(format(path.sourcePoint()));
      for (int i = 0; i < path.pointCount(); i++) {
        points.append(" -> ").append(format(path.point(i)));
      }
      points.append(" -> ").append(format(path.targetPoint()));
      // The edge is named by its end labels, such as "B-C".
      System.out.println("edge " + copy.getNodeLabelText(ec.edge().source()) + "-"
          + copy.getNodeLabelText(ec.edge().target()) + ": " + points);
    }
  }

  /**
   * The %.0f format rounds each coordinate to a whole number.
   */
  private static String format(Point2 p) {
    return String.format("(%.0f, %.0f)", p.x, p.y);
  }
}
