package app.table;

/**
 * An input mode that edits something that can be finished, such as a label text.
 */
public interface EditMode extends InputMode {
  /** Finishes and commits the current edit. */
  void finishEditing();
}
