package app.table;

/**
 * A place of an edge label: a segment of the edge's path and the ratio along it.
 */
public final class EdgeLabelParameter {
  private final double ratio;
  private final int segment;

  public EdgeLabelParameter(double ratio, int segment) {
    this.ratio = ratio;
    this.segment = segment;
  }

  /** Returns the position along the segment, from 0 at its start to 1 at its end. */
  public double getRatio() {
    return ratio;
  }

  /** Returns the index of the segment, or -1 for none. */
  public int getSegment() {
    return segment;
  }
}
