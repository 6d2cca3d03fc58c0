package app.geom;

/**
 * Settles a conflict between two items, such as the overlap of their boxes, by changing them.
 */
public interface Resolver {
  /** Changes the two items so that their conflict is gone, where it can. */
  void resolve(Object first, Object second);
}
