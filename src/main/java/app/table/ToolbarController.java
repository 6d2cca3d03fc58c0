package app.table;

import java.awt.event.ActionEvent;
import javax.swing.JToolBar;

/**
 * Runs the editing commands of a toolbar on a view: deleting the selection, selecting all, and
 * zooming in and out. Each command is named by its button's text.
 */
public class ToolbarController {
  private static final String DELETE = "Delete";
  private static final String SELECT_ALL = "Select All";
  private static final String ZOOM_IN = "Zoom In";
  private static final String ZOOM_OUT = "Zoom Out";
  private static final double ZOOM_STEP = 1.25;

  private final GraphView view;

  public ToolbarController(GraphView view) {
    this.view = view;
  }

  /** Returns a toolbar with a button for each command. */
  public JToolBar createToolBar() {
    JToolBar bar = new JToolBar();
    for (String name : new String[] {DELETE, SELECT_ALL, ZOOM_IN, ZOOM_OUT}) {
      bar.add(new CommandAction(this, name));
    }
    return bar;
  }

  /** Returns the view the event comes from if its source is a view, else the fallback. */
  static GraphView editorFor(ActionEvent e, GraphView fallback) {
    return e.getSource() instanceof GraphView ? (GraphView) e.getSource() : fallback;
  }

  /** Returns the name of the command the event asks for. */
  Object getCommand(ActionEvent e) {
    return e.getActionCommand();
  }

  /**
   * Runs the named command; an unknown name does nothing. With mode 0 the view shows the result
   * at once; other modes leave that to the caller, for commands run in a row.
   */
  void runCommand(byte mode, Object command) {
    RealizedGraph graph = view.getGraph();
    if (DELETE.equals(command)) {
      graph.deleteSelection();
    } else if (SELECT_ALL.equals(command)) {
      graph.selectAll(true);
    } else if (ZOOM_IN.equals(command)) {
      view.setZoom(view.getZoom() * ZOOM_STEP);
    } else if (ZOOM_OUT.equals(command)) {
      view.setZoom(view.getZoom() / ZOOM_STEP);
    }
    if (mode == 0) {
      view.updateView();
    }
  }
}
