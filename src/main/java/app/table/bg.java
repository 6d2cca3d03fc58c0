package app.table;

/**
 * The bend handler slot of an edge model bundle (see {@link ModelRegistry}); every bundle has one.
 */
public interface bg {
}
