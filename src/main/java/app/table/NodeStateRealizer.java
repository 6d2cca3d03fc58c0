package app.table;

/**
 * The state part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeStateRealizer {
}
