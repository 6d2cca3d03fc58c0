package app.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeWatcher implements ChangeListener {
	private final ToolPanel host;

	ChangeWatcher(ToolPanel host) {
		this.host = host;
	}

	/**
	 * Once the source stops changing, detaches this listener and clears
	 * the host's reference to it.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// The source must be a ChangeSource, or the cast throws.
		ChangeSource source = (ChangeSource) e.getSource();
		if (!source.isChanging()) {
			source.removeChangeListener(this);
			ToolPanel.setWatcher(this.host, null);
		}
	}
}
