package app.table;

/**
 * The value of the {@link RenderHintKeys#KEY} rendering hint: the clip region that a shadow pass
 * computed for a graph.
 */
public final class ClipHint {
  private final RealizedGraph graph;
  private final ClipRegion clipRegion;

  ClipHint(RealizedGraph graph, ClipRegion clipRegion) {
    this.graph = graph;
    this.clipRegion = clipRegion;
  }

  public RealizedGraph getGraph() {
    return graph;
  }

  public ClipRegion getClipRegion() {
    return clipRegion;
  }
}
