/*
 * Undoable swap of node and edge realizers for copies taken at construction. undo installs those
 * copies and keeps the realizers it displaces in oldValues, and apply puts the displaced ones
 * back. With restoreOnApply, each realizer being installed first takes the current one's state:
 * layout for nodes, a copy of the path data for edges.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;

import java.util.Enumeration;
import java.util.Hashtable;

class StateSnapshotCommand extends Command {

	Hashtable newValues;
	Hashtable oldValues;
	RealizedGraph graph;
	private boolean restoreOnApply;

	StateSnapshotCommand(RealizedGraph graph, PortCursor selectedNodes,
			EdgeCursor selectedEdges, boolean restoreOnApply) {
		this.graph = graph;
		this.restoreOnApply = restoreOnApply;
		// A null cursor counts as empty. The loops below run both cursors to their end, so they
		// are used up afterwards.
		int nn = (selectedNodes == null) ? 0 : selectedNodes.size();
		int ne = (selectedEdges == null) ? 0 : selectedEdges.size();
		// Nodes and edges share one table and are told apart by key type in undo and apply.
		newValues = new Hashtable(2 * (nn + ne));

		if (selectedNodes != null) {
			NodeBox nr;
			for (; selectedNodes.hasNext(); selectedNodes.next()) {
				nr = graph.getNodeRealizer(selectedNodes.current());
				newValues.put(selectedNodes.current(), nr.createCopy());
				if (NodeBox.flowFlag) return;
			}
		}

		if (selectedEdges != null) {
			BendPath er;
			for (; selectedEdges.hasNext(); selectedEdges.next()) {
				er = graph.getEdgeRealizer(selectedEdges.current());
				newValues.put(selectedEdges.current(), er.createCopy());
			}
		}
	}

	public void undo() {
		Object key;
		// oldValues is created on the first undo and reused. Each undo overwrites its entries with
		// the realizers installed at that moment, so repeated undo/apply cycles swap the same
		// objects back and forth.
		if (oldValues == null)
			oldValues = new Hashtable(newValues.size());

		for (Enumeration ek = newValues.keys(); ek.hasMoreElements();) {
			key = ek.nextElement();
			NodeBox nr;
			if (key instanceof GraphNode) {
				nr = graph.getNodeRealizer((GraphNode) key);
				oldValues.put(key, nr);

				NodeBox snapshot = (NodeBox) newValues.get(key);
				if (restoreOnApply) {
					snapshot.setLayoutFrom(nr.getLayout());
				}
				graph.setNodeRealizer((GraphNode) key, snapshot);
				if (!NodeBox.flowFlag) continue;
			}

			BendPath er;
			if (key instanceof Edge) {
				er = graph.getEdgeRealizer((Edge) key);
				oldValues.put(key, er);

				BendPath snapshot = (BendPath) newValues.get(key);

				if (restoreOnApply) {
					snapshot.assignFrom(er.createCopy());
				}

				graph.setEdgeRealizer((Edge) key, snapshot);
				if (NodeBox.flowFlag) break;
			}
		}
	}

	/**
	 * Reinstates the realizers recorded by undo, so undo must have run first, because
	 * oldValues is null until then.
	 */
	public void apply() {

		Object key;
		for (Enumeration ek = oldValues.keys(); ek.hasMoreElements();) {
			key = ek.nextElement();
			NodeBox nr;
			if (key instanceof GraphNode) {
				nr = graph.getNodeRealizer((GraphNode) key);
				NodeBox displaced = (NodeBox) oldValues.get(key);

				if (restoreOnApply) {
					displaced.setLayoutFrom(nr.getLayout());
				}

				graph.setNodeRealizer((GraphNode) key, displaced);
				if (!NodeBox.flowFlag) {
					continue;
				}
			}

			BendPath er;
			if (key instanceof Edge) {
				er = graph.getEdgeRealizer((Edge) key);
				BendPath displaced = (BendPath) oldValues.get(key);

				if (restoreOnApply) {
					displaced.assignFrom(er.createCopy());
				}

				graph.setEdgeRealizer((Edge) key, displaced);
				if (NodeBox.flowFlag) {
					break;
				}
			}
		}
	}
}
