package app.table;

import app.graph.Edge;
import app.graph.GraphContext;
import app.graph.GraphFactory;
import app.graph.GraphNode;
import app.layout.DefaultCopyFactory;
import app.util.GraphCopyFactory;
import java.util.Map;

/**
 * A factory class that realizes the copying of values from a given node or edge
 * to the newly created node or edge.
 * Implementations may overwrite the corresponding callback methods {@link #resolveEdgeRealizer(BendPath)} 
 * or {@link #resolveNodeRealizer(NodeBox)} in order to customize the initialization of the
 * newly created object.
 */
public class GenericRealizerFactory implements GraphCopyFactory, GraphFactory{
    
	/**
	 * Shared fallback for nodes and edges whose graph is not a RealizedGraph.
	 */
	private static final GraphCopyFactory defaultFactory  
		= new DefaultCopyFactory();
    
    public GraphContext createGraphFrom(Object state){
    	if(state instanceof RealizedGraph){
    		// A RealizedGraph state is passed to the new graph's constructor; any other state
    		// yields an empty graph.
    		return new RealizedGraph((RealizedGraph)state);
    	}
        return new RealizedGraph();
    }
    
	public GraphNode createNode(GraphContext target, Object savedState) {
		if(savedState instanceof GraphNode	){
			GraphNode node = (GraphNode) savedState;
			if(node.getGraph() instanceof RealizedGraph){
				RealizedGraph context = (RealizedGraph) node.getGraph();
				NodeBox r = context.getNodeRealizer(node);
				// Only the source graph is checked. The target must be a RealizedGraph, or the
				// cast throws ClassCastException.
				return ((RealizedGraph)target).createNode(resolveNodeRealizer(r));
			}
		}
		// A saved state that is not a realized node produces a plain node with no realizer.
		return target.createNode();
	}
	
	public Edge createEdge(GraphContext target, GraphNode source, 
			GraphNode target_node, Object savedState) {
		if(savedState instanceof Edge	){
			Edge edge = (Edge) savedState;
			if(edge.getGraph() instanceof RealizedGraph){
				RealizedGraph context = (RealizedGraph) edge.getGraph();
				BendPath r = context.getEdgeRealizer(edge);
				return ((RealizedGraph)target).createEdge(
						source, target_node, resolveEdgeRealizer(r));
			}
		}
		return target.createEdge(source, target_node);
	}
	
	/**
	 * Returns the edge realizer for the copied edge.
	 */
	protected BendPath resolveEdgeRealizer(BendPath toCopy) {
		// Override hook for edges; the default returns toCopy.createCopy(), or null for no realizer.
		return toCopy != null ? toCopy.createCopy() : null;
	}
	
	public GraphNode copyNode(GraphContext target, GraphNode node) {
		GraphContext ctx = node.getGraph();
		if(ctx instanceof RealizedGraph){			
			return ((RealizedGraph)target).createNode(
					resolveNodeRealizer(((RealizedGraph)ctx).getNodeRealizer(node)));
		}
		return defaultFactory.copyNode(target, node);			
	}

	/**
	 * Override hook for nodes; the default returns toCopy.createCopy(), or null for no realizer.
	 */
	protected NodeBox resolveNodeRealizer(NodeBox toCopy) {
		return toCopy != null ? toCopy.createCopy() : null;
	}

	public Edge copyEdge(GraphContext target, GraphNode source, 
			GraphNode target_node, Edge edge) {
		GraphContext ctx = edge.getGraph();
		if(ctx instanceof RealizedGraph){			
			// As in copyNode, the target is cast to RealizedGraph without a check once the source
			// graph is one.
			return ((RealizedGraph)target).createEdge(
					source, target_node,
					resolveEdgeRealizer(((RealizedGraph)ctx).getEdgeRealizer(edge)));
		}
		return defaultFactory.copyEdge(target, source, target_node, edge);			
	}	
	
	/**
	 * Both copy hooks are left empty, so nothing runs before or after a copy.
	 */
	public void postCopy(GraphContext target, GraphContext source,
			Map nodes, Map edges) {
	 // do nothing
	}

	public GraphContext createGraph() {
		return new RealizedGraph();
	}

	public void preCopy(GraphContext target, GraphContext stateHolder) {
	 // do nothing
	}
}
