/*
 * Swing action that links every selected node to one newly created node. runOn collects the
 * selection, then inside one pre/post event pair creates the node and its edges, groups the new
 * node and leaves only it selected, before refreshing the view. connectAll picks the edge
 * direction: selected-to-new when true, new-to-selected when false. The new node also moves under
 * the mirror node that most selected nodes share, provided that mirror outnumbers the selected
 * nodes that have none.
 */
package app.table;

import app.table.model.ModelManager;
import app.graph.GraphNode;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.graph.PortCursor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ConnectSelectionAction extends AbstractAction {
	GraphView editor;
	boolean connectAll;

	public ConnectSelectionAction(GraphView editor, boolean connectAll) {
		this.editor = editor;
		this.connectAll = connectAll;
	}

	public void actionPerformed(ActionEvent e) {
		// The target editor comes from the event, with the stored editor passed along. A null
		// result does nothing, including no input-mode reset.
		GraphView editor = findEditor(e);
		if (editor != null) {
			runOn(editor);
			editor.getGraph().resetInputModes();
		}
	}

	public void runOn(GraphView editor) {
		RealizedGraph graph = editor.getGraph();
		NodeList selectedNodes = collectSelectedNodes(graph);
		if (!selectedNodes.isEmpty()) {
			// All graph changes form one group, and firePostEvent runs even if a step throws.
			graph.firePreEvent();
			try {
				NodeList newNodes = buildConnections(graph, selectedNodes);
				groupNodes(graph, newNodes, selectedNodes);
				clearSelection(graph, newNodes, selectedNodes);
			} finally {
				graph.firePostEvent();
			}
			editor.updateView();
			editor.repaint();
		}
	}

	protected NodeList collectSelectedNodes(RealizedGraph graph) {

		NodeList selectedNodes = new NodeList();
		for (PortCursor nitc = graph.nodes(); nitc.hasNext(); nitc.next()) {
			GraphNode node = nitc.current();
			if (graph.isNodeSelected(node)) {
				selectedNodes.add(node);
			}
		}
		return selectedNodes;
	}

	/**
	 * Returns the created node, which the model manager moves under the most shared mirror node.
	 * Empty input creates nothing.
	 */
	protected NodeList buildConnections(RealizedGraph graph, NodeList nodes) {
		NodeList newNodes = new NodeList();

		if (nodes.size() > 0) {

			GraphNode newNode = graph.createNode();
			newNodes.add(newNode);

			// Tallies selected nodes per mirror. mirrors lists each distinct mirror once, in
			// first-seen order, because a mirror is added only while its count is still 0, and
			// missing counts nodes without a mirror.
			NodeIntMap mirrorCounts = graph.nodeCounters();

			ArrayList mirrors = new ArrayList();
			ModelManager manager = graph.getModelManager();
			GraphNode topMirror = null;
			int missing = 0;

			for (PortCursor nitc = nodes.nodes(); nitc.hasNext(); nitc
					.next()) {
				GraphNode node = nitc.current();

				if (connectAll) {
					graph.createEdge(node, newNode);
					if (NodeBox.flowFlag) {
						graph.createEdge(newNode, node);
					}
				} else {
					graph.createEdge(newNode, node);
				}

				// With no model manager every node counts as missing, so topValue stays 0 and
				// reattach is never reached.
				GraphNode mirror = (manager == null) ? null : manager.mirror(node);
				if (mirror == null) {
					missing++;
				} else {
					int count = mirrorCounts.getInt(mirror);
					if (count == 0) {
						mirrors.add(mirror);
					}
					count++;
					mirrorCounts.put(mirror, count);
				}
			}
			int topValue = 0;
			// The strict comparison means that on a tie, the first mirror seen keeps the top spot.
			for (Iterator it = mirrors.iterator(); it.hasNext();) {
				GraphNode candidate = (GraphNode) it.next();
				int value = mirrorCounts.getInt(candidate);
				if (topValue < value) {
					topValue = value;
					topMirror = candidate;
				}
			}
			// Example: three selected nodes, two under mirror M and one with none, give 2 > 1, so
			// the new node moves under M. With one under M, one under N and one with none, 1 > 1
			// fails and nothing moves.
			if (topValue > missing) {
				manager.reattach(newNodes, topMirror);
			}
		}
		return newNodes;
	}

	protected void groupNodes(RealizedGraph graph, NodeList newNodes,
			NodeList selectedNodes) {
		NodeGrouper.group(graph, newNodes);
	}

	protected void clearSelection(RealizedGraph graph, NodeList newNodes,
			NodeList selectedNodes) {
		graph.unselectAll();
		for (PortCursor nitc = newNodes.nodes(); nitc.hasNext(); nitc
				.next()) {
			GraphNode node = nitc.current();
			graph.setNodeSelected(node, true);
		}
	}

	protected GraphView findEditor(ActionEvent e) {
		return ToolbarController.editorFor(e, editor);
	}
}
