/*
 * Exercises small animation and scheduling parts of the table package: a viewport tween that moves
 * zoom and centre together, TimedAction's choice between its listener and its own hooks,
 * ZoomController, LerpValue and Scheduler. Several tests drain the Swing event queue with an empty
 * invokeAndWait, so that work handed to the event thread has run before the assertions.
 */
package app.table;

import app.anim.Schedulable;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.Test;

import static org.junit.Assert.*;

public class AnimationPartsTest {

  @Test
  public void viewportTaskMovesZoomAndCentreLinearly() {
    GraphView view = new GraphView(new RealizedGraph());
    Schedulable task = new ViewportAnimator(view).schedule(3, new Point2D.Double(0, 10), 300);
    assertTrue(task instanceof PointTweenTask);
    assertEquals(500, task.getDuration());
    // The centre is set after scheduling but before layout, and the tween starts from it: at t
    // 0.25 zoom goes from 1 towards 3 giving 1.5, x from 40 towards 0 giving 30, and y from 50
    // towards 10 giving 40.
    view.setCenter(40, 50);
    task.layout();
    task.interpolate(0.25);
    assertEquals(1.5, view.getZoom(), 1e-9);
    assertEquals(30, view.getCenter().getX(), 1e-9);
    assertEquals(40, view.getCenter().getY(), 1e-9);
    task.interpolate(1);
    assertEquals(3, view.getZoom(), 1e-9);
    assertEquals(0, view.getCenter().getX(), 1e-9);
    assertEquals(10, view.getCenter().getY(), 1e-9);
  }

  /**
   * Records which hooks run and does no animation work; the 40 handed to super comes back from
   * getDelay.
   */
  static class Recorder extends TimedAction {
    final List<String> calls = new ArrayList<>();

    Recorder(TransactionListener l) {
      super(l, 40);
    }

    void onForward() {
      calls.add("onForward");
    }

    void onBackward() {
      calls.add("onBackward");
    }

    public void layout() {
    }

    public void interpolate(double t) {
    }

    public void dispose() {
    }

    public long getDuration() {
      return 0;
    }
  }

  @Test
  public void timedActionGoesThroughItsListenerOrItsOwnHooks() {
    List<String> heard = new ArrayList<>();
    Recorder withListener = new Recorder(new TransactionListener() {
      public void forward() {
        heard.add("forward");
      }

      public void backward() {
        heard.add("backward");
      }
    });
    // With a listener set, forward and backward reach the listener and the recorder's own hooks
    // stay unused.
    withListener.forward();
    withListener.backward();
    assertEquals(List.of("forward", "backward"), heard);
    assertTrue(withListener.calls.isEmpty());
    assertEquals(40, withListener.getDelay());

    // Without a listener, backward and forward fall through to onBackward and onForward, in call
    // order.
    Recorder alone = new Recorder(null);
    alone.backward();
    alone.forward();
    assertEquals(List.of("onBackward", "onForward"), alone.calls);
  }

  @Test
  public void zoomControllerSetsTheZoomOnTheEventThread() throws Exception {
    GraphView view = new GraphView(new RealizedGraph());
    new ZoomController(view).zoomTo(2.5);
    // Drains the event queue so the zoom that the controller sets on the event thread is in place
    // before the check.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2.5, view.getZoom(), 0);
  }

  @Test
  public void lerpValueBlendsStartAndEnd() {
    LerpValue v = new LerpValue(10, 20);
    assertEquals(10, v.getValue(), 0);
    // At t 0.25 the value is 10 + 0.25 * (20 - 10) = 12.5; t 1.5 runs past the end to 25, so t is
    // not clamped.
    v.setT(0.25);
    assertEquals(12.5, v.getValue(), 0);
    assertEquals(12.5, v.getInterpolated(), 0);
    v.setT(1.5);
    assertEquals(25, v.getInterpolated(), 0);
  }

  @Test
  public void schedulerRunsItsWorkOnceThroughADeferredRunner() throws Exception {
    Scheduler s = new Scheduler();
    List<String> ran = new ArrayList<>();
    // Both tasks run, in the order they were scheduled, once the event queue has been drained.
    s.schedule(() -> ran.add("a"));
    s.schedule(() -> ran.add("b"));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(List.of("a", "b"), ran);

    s.schedule(() -> ran.add("c"));
    // The DeferredRunner runs the pending task at once; the later drain shows c does not run a
    // second time.
    new DeferredRunner(s).run();
    assertEquals(List.of("a", "b", "c"), ran);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(3, ran.size());
  }
}
