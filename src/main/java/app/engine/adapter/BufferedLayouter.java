package app.engine.adapter;

import app.engine.LayoutGraph;
import app.engine.Layouter;
import app.geom.Point2;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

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
      copy.addDataProvider(key, new OriginalView(graph.getDataProvider(key), originals));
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

  /** A provider of the graph seen from the copy: each copied element is looked up as its original. */
  private static final class OriginalView implements DataMap {
    private final DataProvider provider;
    private final Map<Object, Object> originals;

    OriginalView(DataProvider provider, Map<Object, Object> originals) {
      this.provider = provider;
      this.originals = originals;
    }

    private Object original(Object dataHolder) {
      Object o = originals.get(dataHolder);
      return o != null ? o : dataHolder;
    }

    public Object get(Object dataHolder) {
      return provider.get(original(dataHolder));
    }

    public boolean getBool(Object dataHolder) {
      return provider.getBool(original(dataHolder));
    }

    public double getDouble(Object dataHolder) {
      return provider.getDouble(original(dataHolder));
    }

    public int getInt(Object dataHolder) {
      return provider.getInt(original(dataHolder));
    }

    public void set(Object dataHolder, Object value) {
      ((DataMap) provider).set(original(dataHolder), value);
    }
  }
}
