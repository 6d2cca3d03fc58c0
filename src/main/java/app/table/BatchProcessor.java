/*
 * Processes a list of graph nodes in resumable steps. Each advance call hands nodes to the host in
 * order, stopping as soon as the host's pending collection is non-empty, and index keeps its place
 * across calls. advance returns true once every node is done, and at once for an empty list.
 */
package app.table;

import app.graph.GraphNode;

import java.util.ArrayList;

final class BatchProcessor implements BatchTask {
	private final ProcessorHost host;
	private final ArrayList items;
	private int index;

	BatchProcessor(ProcessorHost host, ArrayList layoutables) {
		this.host = host;
		this.items = layoutables;
	}

	@Override
	public boolean advance() {
		int n = items.size();
		// processes items while the host has nothing pending
		while (index < n && host.pending.isEmpty()) {
			host.processNode((GraphNode) items.get(index));
			index++;
		}
		return index > n - 1;
	}
}
