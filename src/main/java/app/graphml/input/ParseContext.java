package app.graphml.input;

import app.graph.GraphContext;

/**
 * The state of reading a GraphML document: the graph the elements are read into.
 */
public class ParseContext {
    private final GraphContext graph;

    public ParseContext(GraphContext graph) {
        this.graph = graph;
    }

    /**
     * Returns the graph being read.
     */
    public GraphContext getGraph() {
        return graph;
    }
}
