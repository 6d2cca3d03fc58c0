package app.table;

import app.graph.ElementList;

/**
 * A list of bends.
 */
public class BendList extends ElementList {
  /** Returns a cursor over the bends of the list. */
  public BendCursor bends() {
    return new BendCursor(toArray());
  }
}
