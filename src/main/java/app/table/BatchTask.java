package app.table;

/**
 * A step that works through a batch of nodes.
 */
interface BatchTask extends InitStep {
}
