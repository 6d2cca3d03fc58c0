package app.table;

import app.graph.GraphContext;

/**
 * apply closes a graph group and swapNode reopens it.
 */
class GraphStepCommand extends Command {
	private GraphContext graph;

	GraphStepCommand(GraphContext graph) {
		this.graph = graph;
	}

	public void swapNode() {
		graph.firePreEvent();
	}

	public void apply() {
		graph.firePostEvent();
	}
}
