package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired by the timer of a {@link DelayedSelectionListener}: passes the last event it kept to its
 * controller.
 */
class SelectionTimerAction implements ActionListener {
  private final DelayedSelectionListener listener;

  SelectionTimerAction(DelayedSelectionListener listener) {
    this.listener = listener;
  }

  public void actionPerformed(ActionEvent e) {
    if (listener.gse != null) {
      listener.main.deliver(listener.gse);
    }
  }
}
