package app.table;

/**
 * A port that belongs to no node: it only places an edge end by its offset from the end node's
 * centre.
 */
public class DefaultFreeNodePort extends NodePort {
  /** Creates a free port at the offset of the given one. */
  public DefaultFreeNodePort(NodePort other) {
    super(other.getOffsetX(), other.getOffsetY());
  }
}
