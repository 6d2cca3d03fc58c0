package app.table;

import app.graph.Edge;
import app.graph.GraphContext;

/**
 * undo and apply both restore the edge.
 */
class EdgeUndoCommand extends Command {
	Edge edge;
	GraphContext graph;

	EdgeUndoCommand(GraphContext graph, Edge edge) {
		this.edge = edge;
		this.graph = graph;
	}

	public void undo() {
		graph.restoreEdge(edge);
	}

	public void apply() {
		graph.restoreEdge(edge);
	}
}
