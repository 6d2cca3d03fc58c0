package app.table;

import app.table.model.ModelManager;
import app.graph.GraphNode;
import app.graph.NodeList;

class NodeSwapCommand extends Command {
  GraphNode node;
  NodeList nodes;

  final ModelManager layoutHelper;

  NodeSwapCommand(GraphNode node, NodeList nodes, ModelManager layoutHelper) {
    this.node = node;
    this.nodes = nodes;

    this.layoutHelper = layoutHelper;
  }

  public void undo() {
    // Read before reattaching so the next call can switch back to this node.
    GraphNode oldNode = layoutHelper.mirror(nodes.firstNode());

    // Each call swaps between the two nodes, so apply and undo do the same thing.
    layoutHelper.reattach(nodes, node);
    this.node = oldNode;
  }

  public void apply() {
    undo();
  }
}
