package app.table;

/**
 * The layout part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeLayoutRealizer {
}
