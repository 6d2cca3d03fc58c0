package app.table;

import java.awt.Graphics2D;

/**
 * The painter part of a node style configuration (see {@link RealizerConfigs}): paints the node.
 */
public interface NodeShapeRealizer {
  /** Paints the node in full detail. */
  void paint(NodeBox node, Graphics2D g);

  /** Paints the node without its labels and decorations. */
  void paintPlain(NodeBox node, Graphics2D g);
}
