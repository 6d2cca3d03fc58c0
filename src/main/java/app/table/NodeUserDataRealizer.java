package app.table;

/**
 * The user data part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeUserDataRealizer {
}
