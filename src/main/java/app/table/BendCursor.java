package app.table;

import app.graph.ElementCursor;

/**
 * A cursor over bends.
 */
public class BendCursor extends ElementCursor {
  public BendCursor(Object[] bends) {
    super(bends);
  }

  /** Returns the bend the cursor points at. */
  public Bend bend() {
    return (Bend) super.current();
  }

  public Bend current() {
    return bend();
  }
}
