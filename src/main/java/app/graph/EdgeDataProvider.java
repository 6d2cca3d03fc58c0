package app.graph;

/**
 * A {@link DataProvider} whose data holders are edges.
 */
public interface EdgeDataProvider extends DataProvider {
}
