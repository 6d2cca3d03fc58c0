package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Gives up the edit of an {@link OrthogonalEdgeEditor} when its view shows another graph, which
 * the view tells as property "Graph2D".
 */
class GraphChangeListener implements PropertyChangeListener {
  private final OrthogonalEdgeEditor editor;

  GraphChangeListener(OrthogonalEdgeEditor editor) {
    this.editor = editor;
  }

  public void propertyChange(PropertyChangeEvent e) {
    if ("Graph2D".equals(e.getPropertyName())) {
      OrthogonalEdgeEditor.reset(editor);
    }
  }
}
