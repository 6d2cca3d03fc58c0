package app.anim;

/**
 * A number that lies between a start and an end value, at the current progress.
 */
public interface Interpolated {
  /** Returns the value at the current progress. */
  double getInterpolated();
}
