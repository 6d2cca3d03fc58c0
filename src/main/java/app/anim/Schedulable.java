package app.anim;

/**
 * An animation that a runner plays over its duration: {@link #layout()} once before the first
 * frame, then {@link #interpolate(double)} for each frame with the progress from 0 to 1, then
 * {@link #dispose()}.
 */
public interface Schedulable {
  /** Captures the start state; runs before the first frame. */
  void layout();

  /** Shows the frame at the given progress, 0 for the start and 1 for the end. */
  void interpolate(double progress);

  /** Ends the animation after its last frame. */
  void dispose();

  /** Returns the length of the animation in milliseconds. */
  long getDuration();
}
