/*
 * Checks how AbstractLayoutAlgorithm.start brackets doLayout: a pre event, a "state" property
 * change carrying an UndoItem, the layout itself, then a post event. It also checks which of these
 * steps run on the Swing event dispatch thread. Mover and the listeners installed by record()
 * append to the shared calls list, so the list's order is the order of the steps. The saved
 * UndoItem is then used to undo and reapply the move.
 */
package app.layout;

import app.graph.GraphEvent;
import app.graph.GraphNode;
import app.graph.UndoItem;
import app.option.OptionHandler;
import app.table.RealizedGraph;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.Test;

import static org.junit.Assert.*;

public class LayoutRunnableTest {
  private final RealizedGraph graph = new RealizedGraph();
  private final List<String> calls = new ArrayList<>();
  /**
   * Holds the UndoItem from the latest "state" property change, so it can undo and reapply the
   * layout after the run.
   */
  private UndoItem state;

  /** A module that moves the one node and records where it runs. */
  private class Mover extends AbstractLayoutAlgorithm {
    Mover() {
      super("MOVER");
    }

    protected OptionHandler createOptions() {
      return new OptionHandler(getModuleName());
    }

    protected void doLayout() {
      calls.add("layout" + (SwingUtilities.isEventDispatchThread() ? "@edt" : ""));
      // Moves the graph's first node to (50, 50), so undoing and reapplying the run can be seen in
      // its centre x.
      graph.setCenter(graph.nodes().node(), 50, 50);
    }
  }

  private void record() {
    // Appends "pre" or "post" per graph event, tagged "@edt" when the listener runs on the event
    // dispatch thread.
    graph.addGraphEventListener(e -> calls.add(
        (e.getType() == GraphEvent.PRE_EVENT ? "pre" : "post") + (SwingUtilities.isEventDispatchThread() ? "@edt" : "")));
    graph.addGraphListener(e -> {
      if ("state".equals(e.getPropertyName())) {
        calls.add("state");
        state = (UndoItem) e.getNewValue();
      }
    });
  }

  @Test
  public void runIsBracketedByTheGraphsUpdateCalls() {
    GraphNode v = graph.createNode(0, 0);
    record();
    new Mover().start(graph, false);
    // Expects the state to be saved after the pre event but before the layout runs.
    assertEquals("[pre, state, layout, post]", calls.toString());
    // the saved state undoes the run
    state.undo();
    assertEquals(0, graph.getCenterX(v), 0);
    state.apply();
    assertEquals(50, graph.getCenterX(v), 0);
  }

  @Test
  public void updateCallsRunOnTheEventThreadWhenAsked() throws Exception {
    graph.createNode(0, 0);
    record();
    new Mover().start(graph, true);
    // Started from the test thread with true, the pre and post events run on the event thread
    // while doLayout stays on the calling thread.
    assertEquals("[pre@edt, state, layout, post@edt]", calls.toString());
    calls.clear();
    // Started from the event thread itself, the layout runs there as well.
    SwingUtilities.invokeAndWait(() -> new Mover().start(graph, true));
    assertEquals("[pre@edt, state, layout@edt, post@edt]", calls.toString());
  }
}
