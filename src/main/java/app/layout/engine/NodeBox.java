package app.layout.engine;

import java.awt.Rectangle;

/**
 * The rectangle of one node, as OverlapResolver changes it.
 */
class NodeBox {
  final Rectangle bounds;

  NodeBox(Rectangle bounds) {
    this.bounds = bounds;
  }
}
