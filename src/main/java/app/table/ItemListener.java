package app.table;

/**
 * An item painter that follows the graph element under the pointer during a drag, such as the
 * edge a dropped node would split.
 */
public interface ItemListener extends ItemPainter {
}
