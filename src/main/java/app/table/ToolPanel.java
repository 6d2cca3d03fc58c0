package app.table;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A panel of tools for a view. Its zoom slider, in percent, zooms the view once the slider comes
 * to rest: while the user drags it, a {@link ChangeWatcher} waits for the end of the change.
 */
public class ToolPanel extends JPanel {
  private final GraphView view;
  final ZoomSlider slider = new ZoomSlider();
  private ChangeWatcher watcher;

  public ToolPanel(GraphView view) {
    this.view = view;
    slider.setValue((int) Math.round(view.getZoom() * 100));
    slider.addChangeListener(e -> sliderChanged());
    add(slider);
  }

  private void sliderChanged() {
    if (slider.isChanging()) {
      if (watcher == null) {
        watcher = new ChangeWatcher(this);
        slider.addChangeListener(watcher);
      }
    } else if (watcher == null) {
      applyZoom();
    }
  }

  private void applyZoom() {
    double zoom = slider.getValue() / 100.0;
    if (zoom != view.getZoom()) {
      view.setZoom(zoom);
      view.updateView();
    }
  }

  /** Sets the watcher of the slider's change; <code>null</code> ends the change and zooms. */
  static void setWatcher(ToolPanel panel, ChangeWatcher watcher) {
    panel.watcher = watcher;
    if (watcher == null) {
      panel.applyZoom();
    }
  }

  /** A zoom slider that is changing while the user drags it. */
  static final class ZoomSlider extends JSlider implements ChangeSource {
    ZoomSlider() {
      super(10, 400, 100);
    }

    public boolean isChanging() {
      return getValueIsAdjusting();
    }
  }
}
