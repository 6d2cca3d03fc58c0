package app.table;

/**
 * The two terminals of an edge segment that an editor drags together.
 */
class SegmentPair {
  private final Terminal first;
  private final Terminal second;

  SegmentPair(Terminal first, Terminal second) {
    this.first = first;
    this.second = second;
  }

  Terminal getFirst() {
    return first;
  }

  Terminal getSecond() {
    return second;
  }

  /** Moves both terminals by the offset from their starting points. */
  void move(double dx, double dy) {
    first.move(dx, dy);
    second.move(dx, dy);
  }
}
