package app.table;

/**
 * The installer slot of an edge model bundle (see {@link ModelRegistry}): prepares an edge realizer
 * that has been given the bundle.
 */
public interface eq {
  void install(ClassRefs realizer);
}
