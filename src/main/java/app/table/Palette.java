package app.table;

/**
 * The colours part of a set of port settings (see {@link ToolSettings}).
 */
interface Palette {
}
