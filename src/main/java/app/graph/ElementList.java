package app.graph;

import java.util.ArrayList;

/**
 * An ordered list of graph elements or other objects.
 */
public class ElementList extends ArrayList {

  /** Appends the object at the end of the list. */
  public void append(Object o) {
    add(o);
  }

  /** Returns the first object of the list. */
  public Object first() {
    return get(0);
  }

  /** Returns a cursor over the current contents of the list. */
  public ElementCursor cursor() {
    return new ElementCursor(toArray());
  }
}
