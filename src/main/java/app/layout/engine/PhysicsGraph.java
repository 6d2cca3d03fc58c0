package app.layout.engine;

import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.PortCursor;
import app.layout.LayoutModel;

/**
 * A rigid body of nodes: they shift and turn together. dirty tells that the body moved in its last
 * step.
 */
class PhysicsGraph {
  final NodeList nodes;
  final Motion motion = new Motion();
  boolean dirty = true;
  // centre of the nodes and the sum of their squared distances from it, as measure() found them
  double centerX;
  double centerY;
  double spread;

  PhysicsGraph(NodeList nodes) {
    this.nodes = nodes;
  }

  /** Finds the centre and spread of the body's nodes in the model. */
  void measure(LayoutModel graph) {
    double x = 0.0;
    double y = 0.0;
    for (PortCursor nc = nodes.nodes(); nc.hasNext(); nc.next()) {
      x += graph.getX(nc.current());
      y += graph.getY(nc.current());
    }
    centerX = x / nodes.size();
    centerY = y / nodes.size();
    spread = 0.0;
    for (PortCursor nc = nodes.nodes(); nc.hasNext(); nc.next()) {
      GraphNode v = nc.current();
      double rx = graph.getX(v) - centerX;
      double ry = graph.getY(v) - centerY;
      spread += rx * rx + ry * ry;
    }
  }
}
