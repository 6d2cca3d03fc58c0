package app.table;

import app.graph.LinkNode;

/**
 * The bends of an edge path as a chain of cells, for painters and bend handlers.
 */
public class PathContext {
  private final BendPath path;

  public PathContext(BendPath path) {
    this.path = path;
  }

  /** Returns the cell of the first bend, or <code>null</code> if the path has no bends. */
  public LinkNode headLink() {
    LinkNode head = null;
    for (int i = path.bendCount() - 1; i >= 0; i--) {
      head = new LinkNode(path.getBend(i), head);
    }
    return head;
  }
}
