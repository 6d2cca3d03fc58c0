package app.table;

import javax.swing.SwingUtilities;

/**
 * Changes the zoom of a view on the Swing event thread.
 */
class ZoomController {
  /** The view whose zoom is changed. */
  final GraphView view;

  ZoomController(GraphView view) {
    this.view = view;
  }

  /** Sets the view's zoom by a {@link ZoomTask} that runs on the event thread. */
  void zoomTo(double zoom) {
    SwingUtilities.invokeLater(new ZoomTask(this, zoom));
  }
}
