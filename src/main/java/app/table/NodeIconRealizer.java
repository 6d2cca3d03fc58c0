package app.table;

/**
 * The icon part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeIconRealizer {
}
