package app.table;

/**
 * Something that moves between a start and an end state.
 */
interface Transition {
  /** Takes the blend of the start state weighted by <code>start</code> and the end state weighted by <code>end</code>. */
  void interpolate(double start, double end);
}
