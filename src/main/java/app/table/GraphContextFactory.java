/*
 * Implements GraphFactory over RealizedGraph: each context is a new RealizedGraph, and root nodes
 * and edges are created directly in the given context, with every state argument ignored.
 */
package app.table;

public class GraphContextFactory implements app.graph.GraphFactory {

    public app.graph.GraphContext createContext(Object state) {
        return new RealizedGraph();
    }

    public app.graph.GraphNode getRootNode(app.graph.GraphContext context, Object state) {
        return context.createNode();
    }

    public app.graph.Edge getEdgeNode(app.graph.GraphContext context,
            app.graph.GraphNode source, app.graph.GraphNode target, Object state) {
        return context.createEdge(source, target);
    }
}
