package app.table;

import app.graph.Edge;

/**
 * Hands an edge between two bend paths. With the flag, the incoming path first takes a copy of the
 * outgoing path's data.
 */
class NodePairCommand extends Command {
	BendPath first;
	BendPath second;
	private boolean swapFlag;

	NodePairCommand(BendPath first, BendPath second, boolean layoutFlag) {
		swapFlag = layoutFlag;
		this.first = first;
		this.second = second;
	}

	@Override
	public void swapNode() {
		Edge edge = second.getEdge();
		RealizedGraph graph = (RealizedGraph) edge.getGraph();
		if (swapFlag) {
			first.assignFrom(second.createCopy());
		}
		graph.setEdgeRealizer(edge, first);
	}

	@Override
	public void apply() {
		Edge edge = first.getEdge();
		RealizedGraph graph = (RealizedGraph) edge.getGraph();
		if (swapFlag) {
			second.assignFrom(first.createCopy());
		}
		graph.setEdgeRealizer(edge, second);
	}
}
