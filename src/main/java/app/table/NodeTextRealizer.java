package app.table;

/**
 * The text part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeTextRealizer {
}
