package app.table;

import app.graph.Edge;
import app.graph.GraphContext;
import app.graph.GraphNode;

/**
 * An extension to the default edge class which allows the edge to be associated
 * with an instance of {@link BendPath}.
 */
class BoundEdge extends Edge {
    /**
     * The {@link BendPath} object that is used to describe the
     * path from the source node to the target node.
     */
    BendPath realizer;
    
    /**
     * Creates and initializes a new edge and binds the given realizer to it,
     * if it is not null.
     * @param realizer the realizer of the new edge, or null
     */
    protected BoundEdge(
    RealizedGraph graph,
    GraphNode source, Edge sourcePortCandidate,
    GraphNode target, Edge targetPortCandidate,
        int srcPortCandIdx, int tgtPortCandIdx, BendPath realizer) {
        super(graph, source, sourcePortCandidate, target, targetPortCandidate,
                srcPortCandIdx, tgtPortCandIdx);
        // With a null realizer the field stays null and nothing is bound.
        if (realizer != null) {
            this.realizer = realizer;
            // Binding happens after the super constructor, so the realizer receives a fully built
            // edge.
            realizer.setEdge(this);
        }
    }
    
    public RealizedGraph getRealizedGraph() {
        return (RealizedGraph)getGraph();
    }

    public Edge createCopy(GraphContext graph, GraphNode src, 
            GraphNode tgt) 
    {
        if (graph instanceof RealizedGraph) {
            // The copy drops the port candidates and uses index 0 for both. An edge without a
            // realizer is copied without one.
            return new BoundEdge((RealizedGraph)graph, src, null, tgt, null, 0, 0,
                    realizer != null ? realizer.createCopy() : null);
        } else {
            return super.createCopy(graph, src, tgt);
        }
    }

    protected void onRemove() {
        // The superclass removal runs before the realizer is told the edge is gone.
        super.onRemove();
        if (realizer != null) {
            realizer.edgeRemoved();
        }
    }
}
