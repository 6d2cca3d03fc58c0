package app.table;

/**
 * A transaction listener that clears the selection flag of an edge realizer
 * while a transaction runs and restores it when the transaction ends.
 */
final class EditStateRestorer implements TransactionListener {
	
	private final RealizedGraph handler;
	private final BendPath target;
	
	private boolean wasChanged;

	/**
	 * Creates a new listener for the given edge realizer.
	 * @param aTarget the edge realizer to monitor
	 */
	EditStateRestorer(BendPath aTarget) {
		target = aTarget;
		handler = aTarget.getOwnerGraph();
	}
	
	public void begin() {
		// The selection flag is recorded when the transaction begins and cleared for its duration.
		wasChanged = target.isSelected();
		target.setSelected(false);
	}
	
	public void end() {		
		target.setSelected(wasChanged);
		// The selection change is fired even when the restored flag equals the current one.
		handler.fireGraphSelectionEvent(target.getEdge());
	}
}
