package app.option;

/**
 * A condition on option values.
 */
public abstract class Condition {
  /** Returns whether the condition holds for the current values. */
  public abstract boolean isTrue();

  /** Returns a condition that holds when both this one and the other hold. */
  public Condition and(final Condition other) {
    final Condition self = this;
    return new Condition() {
      public boolean isTrue() {
        return self.isTrue() && other.isTrue();
      }
    };
  }
}
