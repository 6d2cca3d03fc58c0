/*
 * Records one edge of a graph context so its direction can be flipped through the undo stack.
 * Reversing is its own inverse, so any alternation of calls works.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphContext;

/**
 * undo and apply both reverse the edge.
 */
class EdgeUndoCommand extends Command {
	Edge edge;
	GraphContext graph;

	EdgeUndoCommand(GraphContext graph, Edge edge) {
		this.edge = edge;
		this.graph = graph;
	}

	public void undo() {
		graph.reverseEdge(edge);
	}

	public void apply() {
		graph.reverseEdge(edge);
	}
}
