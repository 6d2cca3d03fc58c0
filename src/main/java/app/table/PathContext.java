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

  public int size() {
    return path.bendCount();
  }

  public Bend firstBend() {
    return path.getFirstBend();
  }

  public Bend lastBend() {
    return path.getLastBend();
  }

  public Bend get(int i) {
    return path.getBend(i);
  }

  /** Returns the position of the bend, from 0 at the source end, or -1. */
  public int indexOf(Bend b) {
    for (int i = 0; i < size(); i++) {
      if (get(i) == b) {
        return i;
      }
    }
    return -1;
  }

  /** Returns the position of the first bend. */
  public int firstIndex() {
    return 0;
  }

  /** Puts the bend at the position, before the bend that was there, or last past the end. */
  public void insertAt(Bend b, int i) {
    path.insertBend(b, i < size() ? get(i) : null, i < size() ? BendPath.BEFORE : BendPath.AFTER);
  }

  /** Puts the bend, taken out first if it is on the path, right after the position; -1 is first. */
  public void moveTo(Bend b, int i) {
    Bend ref = i >= 0 ? get(i) : null;
    if (ref != b) {
      path.removeBend(b);
      if (ref == null) {
        insertAt(b, 0);
      } else {
        path.insertBend(b, ref, BendPath.AFTER);
      }
    }
  }

  /**
   * Puts the bend, taken out first if it is on the path, after the last bend of the chain that
   * starts at the cell, so after the head cell it goes last; with no cell it goes first.
   */
  public void moveTo(Bend b, LinkNode cell) {
    LinkNode last = cell;
    while (last != null && last.next() != null) {
      last = last.next();
    }
    moveTo(b, last == null ? -1 : indexOf((Bend) last.getData()));
  }

  public void remove(Bend b) {
    path.removeBend(b);
  }
}
