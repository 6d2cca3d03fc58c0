package app.table;

/**
 * A transaction listener that clears the selection flag of an edge realizer
 * while a transaction runs and restores it when the transaction ends.
 */
final class EditStateRestorer implements TransactionListener {
	
	private final RealizedGraph graph;
	private final BendPath target;
	
	private boolean wasSelected;

	/**
	 * Creates a new listener for the given edge realizer.
	 * @param aTarget the edge realizer to monitor
	 */
	EditStateRestorer(BendPath aTarget) {
		target = aTarget;
		graph = aTarget.getOwnerGraph();
	}
	
	public void begin() {
		// The selection flag is recorded when the transaction begins and cleared for its duration.
		wasSelected = target.isSelected();
		target.setSelected(false);
	}
	
	public void end() {		
		target.setSelected(wasSelected);
		// The selection change is fired even when the restored flag equals the current one.
		graph.fireGraphSelectionEvent(target.getEdge());
	}
}
