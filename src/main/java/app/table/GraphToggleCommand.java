package app.table;

import app.graph.GraphContext;

/**
 * apply opens a graph group and undo closes it.
 */
class GraphToggleCommand extends Command {
	private GraphContext graph;

	GraphToggleCommand(GraphContext graph) {
		this.graph = graph;
	}

	public void undo() {
		graph.firePostEvent();
	}

	public void apply() {
		graph.firePreEvent();
	}
}
