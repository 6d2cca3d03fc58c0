package app.table;

/**
 * Further settings part of a set of port settings (see {@link ToolSettings}).
 */
interface Extras {
}
