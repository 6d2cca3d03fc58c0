package app.table;

/**
 * The hit test part of a node style configuration (see {@link RealizerConfigs}): decides which
 * points belong to the node.
 */
public interface NodeSelectionRealizer {
  /** Returns whether the point belongs to the node. */
  boolean contains(NodeBox node, double x, double y);
}
