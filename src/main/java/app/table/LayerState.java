package app.table;

import app.graph.EdgeCursor;
import app.graph.PortCursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The switches of one layer of a {@link LayerPainter}. The painter owns a shadow layer and a main
 * layer; the shadow layer paints only while it is extended visible and the main layer only while
 * it is base visible, and either only while it is enabled.
 */
class LayerState implements LayerItems {
  private final LayerPainter painter;
  private boolean visible = true;
  private boolean enabled = true;
  private boolean extendedVisible = true;
  private boolean baseVisible = true;
  private boolean nodesFirst;

  LayerState(LayerPainter painter) {
    this.painter = painter;
  }

  /** Returns whether the painter brackets runs of equal grouping depth with group callbacks. */
  boolean isVisible() {
    return visible;
  }

  void setVisible(boolean visible) {
    this.visible = visible;
  }

  /** Returns whether the layer paints at all. */
  boolean isFlag() {
    return enabled;
  }

  void setFlag(boolean enabled) {
    this.enabled = enabled;
  }

  /** Returns whether the shadow pass paints. */
  boolean isExtendedVisible() {
    return extendedVisible;
  }

  void setExtendedVisible(boolean visible) {
    extendedVisible = visible;
  }

  /** Returns whether the main pass paints. */
  boolean isBaseVisible() {
    return baseVisible;
  }

  void setBaseVisible(boolean visible) {
    baseVisible = visible;
  }

  /** Returns whether the layer paints the nodes before the edges, so that edges lie on top. */
  boolean isAlternateFlag() {
    return nodesFirst;
  }

  void setAlternateFlag(boolean nodesFirst) {
    this.nodesFirst = nodesFirst;
  }

  /** Returns whether this layer's pass is switched on. */
  private boolean isPainting() {
    boolean shadow = painter.getShadowLayer() == this;
    return enabled && (shadow ? extendedVisible : baseVisible);
  }

  public Iterator getObjects(RealizedGraph graph, int mask) {
    List objects = new ArrayList();
    if (isPainting()) {
      if (nodesFirst) {
        addNodes(graph, mask, objects);
        addEdges(graph, mask, objects);
      } else {
        addEdges(graph, mask, objects);
        addNodes(graph, mask, objects);
      }
    }
    return objects.iterator();
  }

  private static void addNodes(RealizedGraph graph, int mask, List objects) {
    if ((mask & NODES) != 0) {
      for (PortCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        objects.add(nc.node());
      }
    }
  }

  private static void addEdges(RealizedGraph graph, int mask, List objects) {
    if ((mask & EDGES) != 0) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        objects.add(ec.edge());
      }
    }
  }
}
