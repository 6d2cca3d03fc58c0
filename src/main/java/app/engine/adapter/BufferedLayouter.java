package app.engine.adapter;

import app.engine.LayoutGraph;
import app.engine.Layouter;
import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;
import app.util.DataProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs its core layouter on a copy of the graph and then writes the node boxes and edge paths of
 * the copy back to the graph. The copy sees the graph's data providers, each asked about the
 * original of a copied element; the graph itself changes only once the core has finished.
 */
public class BufferedLayouter implements Layouter {
  private final Layouter core;

  public BufferedLayouter(Layouter core) {
    this.core = core;
  }

  public void doLayout(LayoutGraph graph) {
    LayoutGraph copy = (LayoutGraph) graph.createCopy();
    Map<Object, Object> originals = new HashMap<>();
    PortCursor nc = graph.nodes();
    for (PortCursor cc = copy.nodes(); cc.ok(); cc.next(), nc.next()) {
      originals.put(cc.node(), nc.node());
    }
    EdgeCursor ec = graph.edges();
    for (EdgeCursor cc = copy.edges(); cc.ok(); cc.next(), ec.next()) {
      originals.put(cc.edge(), ec.edge());
    }
    for (Object key : graph.getDataProviderKeys()) {
      copy.addDataProvider(key,
          DataProviders.mappedView(graph.getDataProvider(key), o -> originals.getOrDefault(o, o)));
    }

    core.doLayout(copy);

    for (PortCursor cc = copy.nodes(); cc.ok(); cc.next()) {
      NodeLayout from = copy.getNodeLayout(cc.node());
      NodeLayout to = graph.getNodeLayout((GraphNode) originals.get(cc.node()));
      to.setSize(from.getWidth(), from.getHeight());
      to.setLocation(from.getX(), from.getY());
    }
    for (EdgeCursor cc = copy.edges(); cc.ok(); cc.next()) {
      EdgeLayout from = copy.getEdgeLayout(cc.edge());
      List<Point2> points = new ArrayList<>();
      for (int i = 0; i < from.pointCount(); i++) {
        points.add(from.point(i));
      }
      graph.setPoints((Edge) originals.get(cc.edge()), points);
    }
  }
}
