package app.layout;

import app.engine.LayoutGraph;
import app.graph.Edge;
import app.graph.ElementCursor;
import app.graph.GraphContext;
import app.graph.GraphNode;

/**
 * A graph whose nodes, edges and labels have layouts.
 */
public abstract class AbstractLayoutGraph extends GraphContext implements LayoutGraph {

  public AbstractLayoutGraph() {
  }

  /** Copies the nodes of <code>selection</code> and the pattern's edges between them. */
  public AbstractLayoutGraph(AbstractLayoutGraph pattern, ElementCursor selection) {
    super(pattern, selection);
  }

  public abstract NodeLayout getNodeLayout(GraphNode v);

  public abstract EdgeLayout getEdgeLayout(Edge e);

  public abstract NodeLabelLayout[] getNodeLabelLayouts(GraphNode v);

  public abstract EdgeLabelLayout[] getEdgeLabelLayouts(Edge e);

  public abstract GraphNode getLabelNode(NodeLabelLayout label);

  public abstract Edge getLabelEdge(EdgeLabelLayout label);
}
