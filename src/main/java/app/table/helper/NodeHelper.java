package app.table.helper;

/**
 * The helper part of a node style configuration (see {@link app.table.RealizerConfigs}).
 */
public interface NodeHelper {
}
