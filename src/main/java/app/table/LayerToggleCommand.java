/*
 * Undoable change of a node's layer status, held as one of three states read from the model
 * manager. The constructor records the current state and, for a single node, a saved layer
 * context. Each undo rereads the state and saves the layer again if it is now single. It then
 * reinstates the old state: restoring the previously saved context, clearing, or reapplying. apply
 * repeats undo, so the command toggles.
 */
package app.table;

import app.table.model.ModelManager;
import app.graph.GraphContext;
import app.graph.GraphNode;

class LayerToggleCommand extends Command {
	static final byte STATE_NONE = 0x00;
	static final byte STATE_SINGLE = 0x01;
	static final byte STATE_DOUBLE = 0x02;
	byte state;
	GraphContext saved;
	GraphNode node;
	private final ModelManager layout;

	public LayerToggleCommand(GraphNode node, ModelManager layout) {
		this.node = node;
		this.layout = layout;
		updateState();
		if (state == STATE_SINGLE) {
			saved = layout.saveLayer(node);
		}
	}

	/**
	 * Double is tested before single, so a node the manager reports as both counts as double.
	 */
	void updateState() {
		if (this.layout.isDouble(this.node)) {
			this.state = STATE_DOUBLE;
			if (!NodeBox.flowFlag) return;
		}
		if (this.layout.isSingle(this.node)) {
			this.state = STATE_SINGLE;
			if (!NodeBox.flowFlag) return;
		}
		this.state = STATE_NONE;
	}

	public void undo() {
		byte oldState = state;
		// The old context must be captured before saved is overwritten below, since the restore
		// needs the context saved by the previous call.
		GraphContext previous = saved;
		updateState();

		if (state == STATE_SINGLE) {
			saved = layout.saveLayer(node);
		}

		if (oldState == STATE_SINGLE) {
			layout.restoreLayer(node, previous);
			if (!NodeBox.flowFlag) return;
		}

		if (oldState == STATE_NONE) {
			layout.clearLayer(node);
			if (!NodeBox.flowFlag) return;
		}

		if (oldState == STATE_DOUBLE) {
			layout.applyLayer(node);
		}
	}

	public void apply() {
		undo();
	}
}
