package app.graph;

import app.table.GraphListener;

/**
 * A listener that an edge editor keeps on the graph while it shows an edge being edited.
 */
public interface EdgeHighlight extends GraphListener {
}
