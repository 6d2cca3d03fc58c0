package app.table;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeDataProvider;
import app.graph.GraphNode;
import app.graph.NodeDataProvider;

/**
 * A simple data provider responsible for delegating nodes to a node data provider
 * and edges to an edge data provider.
 */
final class DelegatingDataProvider implements DataProvider {

    private NodeDataProvider nodeData;
    private EdgeDataProvider edgeData;

    /**
     * Creates a new wrapper around the given data providers
     * @param nodes the provider to which nodes will be delegated
     * @param edges the provider to which edges will be delegated
     */
    DelegatingDataProvider(NodeDataProvider nodes, EdgeDataProvider edges) {
        nodeData = nodes;
        edgeData = edges;
    }

    public Object get(Object dataHolder) {
        // Nodes are checked first. A holder that is neither node nor edge never reaches a
        // delegate.
        if (dataHolder instanceof GraphNode) {
            // The constructor does not check for null, so a null provider throws only for its own
            // kind of holder.
            return nodeData.get(dataHolder);
        } else if (dataHolder instanceof Edge) {
            return edgeData.get(dataHolder);
        }
        // Each getter returns its default for other holders: null, false, or 0.
        return null;
    }

    public boolean getBool(Object dataHolder) {
        if (dataHolder instanceof GraphNode) {
            return nodeData.getBool(dataHolder);
        } else if (dataHolder instanceof Edge) {
            return edgeData.getBool(dataHolder);
        }
        return false;
    }

    public double getDouble(Object dataHolder) {
        if (dataHolder instanceof GraphNode) {
            return nodeData.getDouble(dataHolder);
        } else if (dataHolder instanceof Edge) {
            return edgeData.getDouble(dataHolder);
        }
        return 0;
    }

    public int getInt(Object dataHolder) {
        if (dataHolder instanceof GraphNode) {
            return nodeData.getInt(dataHolder);
        } else if (dataHolder instanceof Edge) {
            return edgeData.getInt(dataHolder);
        }
        return 0;
    }
}
