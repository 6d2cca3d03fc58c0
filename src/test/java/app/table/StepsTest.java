/*
 * Exercises the stepped graph walk and its helpers: a StepSequence driven by ItemStepper,
 * BatchProcessor waiting on pending work, GraphModelHost with its init, update and cleanup steps,
 * WorkerAdapter running a Worker on its own thread, and GeometryFactory converting waypoints to
 * data and back. Each test builds its own graph or objects, so no state carries between tests. The
 * kinds helper turns a step list into its classes, so that the order of queued steps can be
 * checked with one assertion.
 */
package app.table;

import app.geom.Waypoint;
import app.graph.ElementList;
import app.graph.GraphContext;
import app.graph.GraphNode;
import app.task.TaskResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

import static org.junit.Assert.*;

public class StepsTest {

  /**
   * Maps each queued step to its runtime class in list order, so the tests can compare step
   * sequences without relying on how steps implement equality.
   */
  private static List<Class<?>> kinds(List steps) {
    List<Class<?>> k = new ArrayList<>();
    for (Object s : steps) {
      k.add(s.getClass());
    }
    return k;
  }

  @Test
  public void itemStepperWalksFromTheStartAndTheStepsFinish() {
    GraphContext g = new GraphContext();
    GraphNode a = g.createNode();
    GraphNode b = g.createNode();
    GraphNode c = g.createNode();
    g.createEdge(b, c);
    g.createEdge(c, a);
    // starts at b; the batch ends at c
    StepSequence seq = new StepSequence(new StepGraph(g, Arrays.asList(c)), b);
    ItemStepper stepper = new ItemStepper(seq);
    // The whole walk happens in this first call, as the following assertions on visited and
    // processed show; it returns false because queued steps are still unfinished.
    assertFalse(stepper.advance());
    // b: node and edge step wait; c: a batch of b and c, then c's steps; a: its edge step finishes
    // at once and the last batch of a finishes at once
    assertEquals(Arrays.asList(NodeStep.class, EdgeStep.class, BatchProcessor.class, NodeStep.class,
        EdgeStep.class, NodeStep.class), kinds(seq.steps));
    // Starting at b, the edges b to c and c to a reach all three nodes, so three bits are set;
    // only a is processed yet, because b's work waits on the batch.
    assertEquals(3, seq.visited.cardinality());
    assertTrue(seq.processed.get(a.index()));
    assertFalse(seq.processed.get(b.index()));

    // Advances every queued step by hand and drops those that report done; iterating over a copy
    // avoids a ConcurrentModificationException on removal, and the three-round limit makes a step
    // that never finishes fail the isEmpty assertion instead of hanging.
    for (int round = 0; round < 3 && !seq.steps.isEmpty(); round++) {
      for (Object s : new ArrayList(seq.steps)) {
        if (((InitStep) s).advance()) {
          seq.steps.remove(s);
        }
      }
    }
    assertTrue(seq.steps.isEmpty());
    assertEquals(3, seq.processed.cardinality());
    // Once no steps remain and all three nodes are processed, the stepper reports done.
    assertTrue(stepper.advance());
  }

  @Test
  public void pendingWorkHoldsTheWalkAndTheBatches() {
    GraphContext g = new GraphContext();
    GraphNode a = g.createNode();
    GraphNode b = g.createNode();
    // A null start with non-empty pending work makes the stepper wait without visiting any node.
    StepSequence seq = new StepSequence(new StepGraph(g, new ArrayList()), null);
    seq.pending.add("work");
    ItemStepper stepper = new ItemStepper(seq);
    assertFalse(stepper.advance());
    assertTrue(seq.visited.isEmpty());

    BatchProcessor batch = new BatchProcessor(seq, new ArrayList(Arrays.asList(a, b)));
    // The batch also refuses to finish while pending is non-empty, and it marks its two nodes
    // processed only after pending is cleared.
    assertFalse(batch.advance());
    assertTrue(seq.processed.isEmpty());
    seq.pending.clear();
    assertTrue(batch.advance());
    assertEquals(2, seq.processed.cardinality());
    // A batch with no nodes finishes on its first advance.
    assertTrue(new BatchProcessor(seq, new ArrayList()).advance());
  }

  @Test
  public void hostRunsItsStepsAndInitAddsUpdateThenCleanup() {
    RealizedGraph g = new RealizedGraph();
    List<GraphView> updated = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      new GraphView(g) {
        public void updateView() {
          updated.add(this);
        }
      };
    }
    // the host runs its init, update and cleanup steps at once
    GraphModelHost host = new GraphModelHost(g);
    // Building the host alone triggered updateView once on each of the two views, and
    // assertNotSame shows that two distinct views were updated rather than one view twice.
    assertEquals(2, updated.size());
    assertNotSame(updated.get(0), updated.get(1));
    assertTrue(host.steps.isEmpty());
    // The init step finishes at once but queues an update step followed by a cleanup step; after
    // both are advanced the host's list is empty.
    assertTrue(new ModelInitStep(host).advance());
    assertEquals(Arrays.asList(ModelUpdateStep.class, ModelCleanupStep.class), kinds(host.steps));
    assertTrue(((InitStep) host.steps.get(0)).advance());
    assertTrue(((InitStep) host.steps.get(1)).advance());
    assertTrue(host.steps.isEmpty());
  }

  @Test
  public void workerAdapterReportsResultErrorThreadAndRestarts() throws Exception {
    TaskResult done = new TaskResult() { };
    CountDownLatch go = new CountDownLatch(1);
    // A one-element array lets the lambda count its runs; the second run throws.
    int[] runs = {0};
    WorkerAdapter w = new WorkerAdapter(new Worker(() -> {
      go.await();
      if (++runs[0] == 2) {
        throw new IllegalStateException("second");
      }
      return done;
    }));
    // No thread exists before the first restart.
    assertNull(w.getThread());
    w.restart();
    Thread t = w.getThread();
    // The worker is blocked on the latch here, so the adapter still reports it as running.
    assertFalse(w.isStopped());
    go.countDown();
    // Joining waits for the worker to finish, so the stopped flag and the result are read after
    // the thread has ended.
    t.join();
    assertTrue(w.isStopped());
    assertSame(done, w.getResult());
    assertNull(w.getError());

    // Restart starts a new thread; the latch is already at zero, so the run proceeds at once,
    // throws, and the adapter then reports no result and the thrown exception.
    w.restart();
    assertNotSame(t, w.getThread());
    w.getThread().join();
    assertTrue(w.isStopped());
    assertNull(w.getResult());
    assertEquals("second", w.getError().getMessage());
  }

  @Test
  public void geometryFactoryTurnsWaypointsIntoDataAndBack() {
    GeometryFactory f = new GeometryFactory();
    Waypoint w = new Waypoint(1, 2, 3, 4);
    // Routing data round-trips to an equal but separate Waypoint; the null arguments show these
    // conversions need only the waypoint or data.
    Object routing = f.createRoutingData(w, null, null, null);
    Waypoint back = f.toRoutingWaypoint(null, null, null, null, routing);
    assertEquals(w, back);
    assertNotSame(w, back);
    assertEquals(w, f.toBendWaypoint(null, null, f.createBendData(w, null)));
    // Empty data reads back as the waypoint with all four values zero.
    assertEquals(new Waypoint(0, 0, 0, 0), f.toRoutingWaypoint(null, null, null, null, f.createEmptyData()));
    // Each call returns a new empty list rather than one shared instance.
    ElementList s1 = f.createBendSegments(null, null);
    assertTrue(s1.isEmpty());
    assertNotSame(s1, f.createBendSegments(null, null));
    assertTrue(f.createRoutingSegments(null, null, null, null).isEmpty());
  }
}
