package app.table;

/**
 * The path calculator slot of an edge model bundle (see {@link ModelRegistry}); every bundle has
 * one.
 */
public interface gs {
}
