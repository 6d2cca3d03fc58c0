/*
 * Undoable swap of a node's realizer between two NodeBox objects. apply installs second on first's
 * node, and undo installs first on second's node. When copyLayout is set, the box being installed
 * first takes the layout of the box it replaces.
 */
package app.table;

import app.graph.GraphNode;

class EdgeFlipCommand extends Command {
	NodeBox first;
	NodeBox second;
	private boolean copyLayout;

	EdgeFlipCommand(NodeBox first, NodeBox second, boolean copyLayout) {
		this.copyLayout = copyLayout;
		this.first = first;
		this.second = second;
	}

	@Override
	public void undo() {
		GraphNode node = second.getNode();
		RealizedGraph graph = (RealizedGraph) node.getGraph();
		if (copyLayout) {
			first.setLayoutFrom(second.getLayout());
		}
		graph.setNodeRealizer(node, first);
	}

	@Override
	public void apply() {
		GraphNode node = first.getNode();
		RealizedGraph graph = (RealizedGraph) node.getGraph();
		if (copyLayout) {
			second.setLayoutFrom(first.getLayout());
		}
		graph.setNodeRealizer(node, second);
	}
}
