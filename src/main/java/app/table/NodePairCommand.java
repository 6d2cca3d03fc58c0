package app.table;

import app.graph.Edge;

/**
 * Hands an edge between two bend paths. With copyData, the incoming path first takes a copy of the
 * outgoing path's data.
 */
class NodePairCommand extends Command {
	BendPath first;
	BendPath second;
	private boolean copyData;

	NodePairCommand(BendPath first, BendPath second, boolean copyData) {
		this.copyData = copyData;
		this.first = first;
		this.second = second;
	}

	@Override
	public void undo() {
		Edge edge = second.getEdge();
		RealizedGraph graph = (RealizedGraph) edge.getGraph();
		if (copyData) {
			first.assignFrom(second.createCopy());
		}
		graph.setEdgeRealizer(edge, first);
	}

	@Override
	public void apply() {
		Edge edge = first.getEdge();
		RealizedGraph graph = (RealizedGraph) edge.getGraph();
		if (copyData) {
			second.assignFrom(first.createCopy());
		}
		graph.setEdgeRealizer(edge, second);
	}
}
