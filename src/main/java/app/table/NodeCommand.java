package app.table;

import app.graph.GraphContext;
import app.graph.GraphNode;

/**
 * apply hides the node and undo shows it again.
 */
class NodeCommand extends Command {
	GraphNode node;
	GraphContext graph;

	NodeCommand(GraphContext graph, GraphNode node) {
		this.node = node;
		this.graph = graph;
	}

	public void undo() {
		graph.showNode(node);
	}

	public void apply() {
		graph.hideNode(node);
	}
}
