package app.table;

import java.awt.Graphics2D;

/**
 * The renderer part of a node style configuration (see {@link RealizerConfigs}): paints over the
 * node after its painter.
 */
public interface NodeColorRealizer {
  void paint(NodeBox node, Graphics2D g);
}
