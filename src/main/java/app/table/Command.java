/*
 * Base for the undoable graph commands, adding an empty release that subclasses may override.
 */
package app.table;

import app.graph.UndoItem;

abstract class Command implements UndoItem {
	public void release() {
	}
}
