package app.table;

import javax.swing.event.ChangeListener;

/**
 * Something that tells its listeners of changes and knows whether a change is still going on,
 * such as a slider the user drags.
 */
public interface ChangeSource {
  /** Returns whether a change is going on, so that more change events follow. */
  boolean isChanging();

  void removeChangeListener(ChangeListener l);
}
