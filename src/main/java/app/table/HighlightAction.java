package app.table;

import app.graph.EdgeHighlight;

/**
 * Watches the graph while an {@link OrthogonalEdgeEditor} edits a path: when the path's edge gets
 * another realizer or another property of it changes, the edit is given up.
 */
class HighlightAction implements EdgeHighlight {
  private final OrthogonalEdgeEditor editor;

  HighlightAction(OrthogonalEdgeEditor editor) {
    this.editor = editor;
  }

  public void onGraph2DEvent(GraphChangeEvent e) {
    BendPath path = OrthogonalEdgeEditor.pendingPathOf(editor);
    if (OrthogonalEdgeEditor.highlightOf(editor) == this && path != null && e.getOwner() == path.getEdge()) {
      OrthogonalEdgeEditor.reset(editor);
    }
  }
}
