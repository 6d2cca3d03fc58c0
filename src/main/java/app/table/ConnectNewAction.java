package app.table;

/** ConnectNewAction connects a new node with the selected nodes,
 * with an edge from the new node to each selected node.
 */
public class ConnectNewAction extends ConnectSelectionAction {

  public ConnectNewAction(GraphView editor) {
    super(editor, false);
  }
}
