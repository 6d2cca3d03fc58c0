package app.table;

import app.graph.GraphContext;

/**
 * apply closes a graph group and undo reopens it.
 */
class GraphStepCommand extends Command {
	private GraphContext graph;

	GraphStepCommand(GraphContext graph) {
		this.graph = graph;
	}

	public void undo() {
		graph.firePreEvent();
	}

	public void apply() {
		graph.firePostEvent();
	}
}
