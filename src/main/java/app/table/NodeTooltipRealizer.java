package app.table;

/**
 * The tooltip part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeTooltipRealizer {
}
