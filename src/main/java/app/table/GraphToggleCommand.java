package app.table;

import app.graph.GraphContext;

/**
 * apply opens a graph group and swapNode closes it.
 */
class GraphToggleCommand extends Command {
	private GraphContext graph;

	GraphToggleCommand(GraphContext graph) {
		this.graph = graph;
	}

	public void swapNode() {
		graph.firePostEvent();
	}

	public void apply() {
		graph.firePreEvent();
	}
}
