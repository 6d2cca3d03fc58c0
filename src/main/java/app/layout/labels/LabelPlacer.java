package app.layout.labels;

import app.graph.GraphNode;
import app.graph.NodeList;
import app.layout.LayoutModel;

import java.awt.geom.Rectangle2D;

/**
 * Gives the box for the label of a node.
 */
public interface LabelPlacer {
  /** Returns the label box of the node; the selection holds nodes the placement depends on. */
  Rectangle2D getLabelBounds(LayoutModel graph, GraphNode node, NodeList selection);
}
