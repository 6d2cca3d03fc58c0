package app.table;

/**
 * The fill part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeFillRealizer {
}
