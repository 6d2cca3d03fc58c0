package app.table;

/**
 * The port part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodePortRealizer {
}
