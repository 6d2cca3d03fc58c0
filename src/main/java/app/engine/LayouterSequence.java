package app.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs layouters one after the other on the same graph.
 */
public class LayouterSequence implements Layouter {
  private final List<Layouter> layouters = new ArrayList<>();

  /** Adds a layouter at the end of the sequence. */
  public void append(Layouter layouter) {
    layouters.add(layouter);
  }

  public void doLayout(LayoutGraph graph) {
    for (Layouter layouter : layouters) {
      layouter.doLayout(graph);
    }
  }
}
