package app.graph;

/**
 * A change that can be undone and done again.
 */
public interface UndoItem {
  /** Undoes the change. */
  void undo();

  /** Does the change, again after an undo. */
  void apply();

  /** Frees what the item holds once it can no longer be used. */
  void release();
}
