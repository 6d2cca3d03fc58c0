package app.table;

import java.awt.Graphics2D;

/**
 * Paints a graph in two passes: a shadow pass for what lies beneath the graph and a main pass for
 * the graph itself.
 */
public interface Layer {
  /** Paints the shadow pass of the graph. */
  void paintShadow(Graphics2D g, RealizedGraph graph);

  /** Paints the main pass of the graph. */
  void paintMain(Graphics2D g, RealizedGraph graph);
}
