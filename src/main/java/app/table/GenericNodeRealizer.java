package app.table;

import app.graph.ElementCursor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * A node realizer whose look comes from a node style configuration of {@link RealizerConfigs}:
 * the configuration's painter, renderer, hit test and border parts take the place of the plain
 * box painting and geometry.
 */
public class GenericNodeRealizer extends NodeBox {
  private static RealizerConfigs factory;

  /** The configuration; <code>null</code> paints and hit-tests a plain box. */
  RealizerConfig config;
  private final Map attributes = new HashMap();

  public GenericNodeRealizer() {
  }

  /** Creates a realizer like <code>other</code>; a configured one passes on its configuration and attributes. */
  public GenericNodeRealizer(NodeBox other) {
    super(other);
    if (other instanceof GenericNodeRealizer) {
      config = ((GenericNodeRealizer) other).config;
      attributes.putAll(((GenericNodeRealizer) other).attributes);
    }
  }

  public NodeBox createCopy() {
    return new GenericNodeRealizer(this);
  }

  /** Returns the registry of the named configurations that these realizers are given. */
  public static synchronized RealizerConfigs getFactory() {
    if (factory == null) {
      factory = new RealizerConfigs();
    }
    return factory;
  }

  /** Stores a value under the key, for the configuration's parts to read. */
  public void setAttribute(Object key, Object value) {
    attributes.put(key, value);
  }

  public Object getAttribute(Object key) {
    return attributes.get(key);
  }

  /** Tells the owner graph's listeners that the node's configuration changed. */
  public void invalidateContent() {
    RealizedGraph graph = getOwnerGraph();
    if (graph != null) {
      graph.firePropertyChange(this, "configuration", null, config == null ? null : config.name);
    }
  }

  /** Updates the views of the owner graph. */
  public void repaint() {
    RealizedGraph graph = getOwnerGraph();
    if (graph != null) {
      for (ElementCursor c = graph.getClients(); c.ok(); c.next()) {
        if (c.current() instanceof GraphView) {
          ((GraphView) c.current()).updateView();
        }
      }
    }
  }

  /** Paints with the configuration's painter, or as a plain box, then with its renderer. */
  public void paint(Graphics2D g) {
    if (config != null && config.shape != null) {
      config.shape.paint(this, g);
    } else {
      super.paint(g);
    }
    if (config != null && config.color != null) {
      config.color.paint(this, g);
    }
  }

  /** Asks the configuration's hit test, or the box. */
  public boolean contains(double px, double py) {
    return config != null && config.selection != null ? config.selection.contains(this, px, py) : super.contains(px, py);
  }

  /** Asks the configuration's border part, or the box. */
  public boolean intersects(double insideX, double insideY, double outsideX, double outsideY, Point2D result) {
    return config != null && config.border != null
        ? config.border.intersects(this, insideX, insideY, outsideX, outsideY, result)
        : super.intersects(insideX, insideY, outsideX, outsideY, result);
  }
}
