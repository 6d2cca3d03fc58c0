package app.table;

/**
 * Something that shows a graph and registers with it, such as a view.
 */
public interface GraphClient {
}
