package app.table;

/**
 * The group part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeGroupRealizer {
}
