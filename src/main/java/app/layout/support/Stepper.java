package app.layout.support;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.LayoutModel;

/**
 * Evens out the edge lengths of a layout model in a fixed number of steps. Each step moves the
 * two ends of every edge towards the mean edge length the model had when tracking began, by a
 * share that falls to zero over the steps.
 */
public class Stepper {
  private int steps;
  private int done;
  private double length;
  private LayoutModel graph;

  /** Sets the number of steps each tracked model gets. */
  public void setSteps(int steps) {
    this.steps = steps;
  }

  /** Starts the steps over on the model, taking its mean edge length as the goal. */
  public void track(LayoutModel graph) {
    this.graph = graph;
    done = 0;
    double sum = 0.0;
    int count = 0;
    for (PortCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
      for (EdgeCursor ec = nc.current().edges(); ec.hasNext(); ec.next()) {
        if (isOwnEdge(nc.current(), ec.current())) {
          sum += distance(ec.current());
          count++;
        }
      }
    }
    length = count == 0 ? 0.0 : sum / count;
  }

  /** Returns whether the tracked model has steps left. */
  public boolean hasMoreSteps() {
    return graph != null && done < steps;
  }

  /** Returns the next step, counting it as done. */
  public Object nextStep() {
    return Integer.valueOf(done++);
  }

  /** Moves the edge ends of the tracked model by the share of the given step. */
  public void applyStep(Object step) {
    double share = 0.5 * (1.0 - ((Integer) step).intValue() / (double) steps);
    for (PortCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
      for (EdgeCursor ec = nc.current().edges(); ec.hasNext(); ec.next()) {
        Edge edge = ec.current();
        double d = distance(edge);
        if (!isOwnEdge(nc.current(), edge) || d == 0.0) {
          continue;
        }
        // Each end moves half of the shared difference, along the edge.
        double f = share * (d - length) / d / 2.0;
        double dx = (graph.getX(edge.target()) - graph.getX(edge.source())) * f;
        double dy = (graph.getY(edge.target()) - graph.getY(edge.source())) * f;
        graph.translate(edge.source(), dx, dy);
        graph.translate(edge.target(), -dx, -dy);
      }
    }
  }

  // An edge of the model is visited from its source only; self-loops are left out.
  private boolean isOwnEdge(GraphNode node, Edge edge) {
    return edge.source() == node && edge.target() != node && graph.containsEdge(edge);
  }

  private double distance(Edge edge) {
    return Math.hypot(graph.getX(edge.target()) - graph.getX(edge.source()),
        graph.getY(edge.target()) - graph.getY(edge.source()));
  }
}
