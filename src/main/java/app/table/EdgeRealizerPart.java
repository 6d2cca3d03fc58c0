package app.table;

/**
 * The edge part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface EdgeRealizerPart {
}
