/*
 * Callbacks for selection changes: an item added, removed or changed, and a whole refresh.
 */
package app.table;

public interface SelectionListener {

	public void onItemAdded(SelectionItem item);

	public void onItemRemoved(SelectionItem item);

	public void onItemChanged(SelectionItem item);

	public void onRefresh();
}
