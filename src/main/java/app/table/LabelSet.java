package app.table;

/**
 * The labels part of a set of port settings (see {@link ToolSettings}).
 */
interface LabelSet {
}
