package app.table;

/** ConnectAllAction connects the selected nodes with a new node,
 * with an edge from each selected node to the new node.
 */
public class ConnectAllAction extends ConnectSelectionAction {

  public ConnectAllAction(GraphView editor) {
    super(editor, true);
  }
}
