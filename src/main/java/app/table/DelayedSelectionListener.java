package app.table;

import javax.swing.Timer;

/**
 * Listener that delays the processing of the selection event
 * by restarting a non-repeating timer.
 */
class DelayedSelectionListener implements GraphSelectionListener{
	
	private final Timer timer;
	GraphSelectionEvent gse;
	final SelectionController main;
		
	DelayedSelectionListener(SelectionController main){
		this.main = main;
		 this.timer = new Timer(main.getDelay(), new SelectionTimerAction(this));
		 this.timer.setRepeats(false);
	}

	public void onGraph2DSelectionEvent(GraphSelectionEvent e) {
		//filter selections not affecting this graph 
		if(e.getGraph() != main.getGraph()) return;
		 // Mode 1 accepts only node events and mode 2 only edge events; any other mode ignores all
		 // events.
		 if((e.isNodeEvent() && main.getSelectionMode() == 1)||
			(e.isEdgeEvent() && main.getSelectionMode() == 2))	{
			gse = e;
			// Restarting means a burst of events fires the action once, one delay after the last
			// event, and only the latest event is kept.
			timer.restart();
		}
	}
}
