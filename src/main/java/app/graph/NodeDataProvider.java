package app.graph;

/**
 * A {@link DataProvider} whose data holders are nodes.
 */
public interface NodeDataProvider extends DataProvider {
}
