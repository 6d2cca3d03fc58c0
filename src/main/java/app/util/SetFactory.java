package app.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes sets.
 */
public final class SetFactory {
  private SetFactory() {
  }

  /** Returns a new mutable set that holds the object, which may be <code>null</code>. */
  public static Set create(Object o) {
    Set set = new HashSet();
    set.add(o);
    return set;
  }
}
