package app.table;

import app.graph.GraphContext;
import app.graph.GraphNode;

/**
 * An extension to the default node class which allows the node to be associated
 * with an instance of {@link NodeBox}.
 */
class BoundNode extends GraphNode {
    /**
     * The {@link NodeBox} object that is used to describe how to paint this node.
     */
    NodeBox realizer;

    /**
     * Creates and initializes a new node and binds the given realizer to it,
     * if it is not null.
     * @param realizer the realizer of the new node, or null
     */
    protected BoundNode(RealizedGraph graph, NodeBox realizer) {
        super(graph);
        // With a null realizer the field stays null and nothing is bound.
        if (realizer != null) {
            this.realizer = realizer;
            realizer.setNode(this);
        }
    }
    
    public RealizedGraph getRealizedGraph() {
        return (RealizedGraph)getGraph();
    }

    public GraphNode createCopy(GraphContext graph) 
    {
        if (graph instanceof RealizedGraph) {
            // The copy is created through the target graph; a node without a realizer is copied
            // without one.
            return ((RealizedGraph)graph).createNode(realizer != null ? realizer.createCopy() : null);
        } else {
            return super.createCopy(graph);
        }
        
    }

    /**
     * Returns the label text of the realizer, if there is a non-empty one.
     */
    public String toString() {
        String s = null;
        // An absent realizer, no labels, or a null or empty label text all fall back to the
        // superclass string.
        if ((realizer != null) && (realizer.labelCount() > 0)) {
            s = realizer.getLabelText();
            if ((s != null) && (s.length() > 0)) {
                return s;
            }
        }
        return super.toString();
    }
}
