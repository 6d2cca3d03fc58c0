package app.anim;

/**
 * A number that can be read.
 */
public interface Value {
  double getValue();
}
