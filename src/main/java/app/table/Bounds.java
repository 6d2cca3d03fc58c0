package app.table;

/**
 * The bounds part of a set of port settings (see {@link ToolSettings}).
 */
interface Bounds {
}
