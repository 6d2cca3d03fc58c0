package app.table;

/**
 * A strategy slot of an edge model bundle (see {@link ModelRegistry}), found in a type map under
 * this interface.
 */
public interface jQ {
}
