package app.table;

import app.graph.Edge;
import app.graph.GraphContext;

/**
 * apply hides the edge and undo shows it again.
 */
class EdgeStepCommand extends Command {
	Edge edge;
	GraphContext graph;

	EdgeStepCommand(GraphContext graph, Edge edge) {
		this.edge = edge;
		this.graph = graph;
	}

	public void undo() {
		graph.showEdge(edge);
	}

	public void apply() {
		graph.hideEdge(edge);
	}
}
