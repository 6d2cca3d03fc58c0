package app.graph;

/**
 * A cell of a singly linked list: its data and the next cell.
 */
public class LinkNode {
  private final Object data;
  private final LinkNode next;

  public LinkNode(Object data, LinkNode next) {
    this.data = data;
    this.next = next;
  }

  public Object getData() {
    return data;
  }

  /** Returns the next cell, or <code>null</code> at the end of the list. */
  public LinkNode next() {
    return next;
  }
}
