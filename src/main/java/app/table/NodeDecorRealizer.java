package app.table;

/**
 * The decoration part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeDecorRealizer {
}
