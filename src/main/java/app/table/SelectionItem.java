package app.table;

/**
 * An item that a {@link SelectionListener} is told of.
 */
public interface SelectionItem {
}
