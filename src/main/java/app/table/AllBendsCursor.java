package app.table;

import app.graph.EdgeCursor;

/**
 * A cursor over the bends of all edges of a graph, edge by edge.
 */
class AllBendsCursor extends BendCursor {
  AllBendsCursor(RealizedGraph graph) {
    super(collect(graph));
  }

  private static Object[] collect(RealizedGraph graph) {
    BendList all = new BendList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      for (BendCursor bc = graph.getEdgeRealizer(ec.edge()).bends(); bc.ok(); bc.next()) {
        all.append(bc.bend());
      }
    }
    return all.toArray();
  }
}
