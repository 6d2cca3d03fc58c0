package app.graph;

import java.util.EventObject;

/**
 * Tells a {@link GraphEventListener} of a structural change of a graph.
 */
public class GraphEvent extends EventObject {
  public static final byte NODE_CREATION = 0;
  public static final byte EDGE_CREATION = 1;
  public static final byte NODE_REMOVAL = 2;
  public static final byte EDGE_REMOVAL = 3;
  public static final byte EDGE_CHANGE = 4;
  public static final byte PRE_EVENT = 5;
  public static final byte POST_EVENT = 6;

  private final byte type;
  private final Object data;

  public GraphEvent(Object source, byte type, Object data) {
    super(source);
    this.type = type;
    this.data = data;
  }

  /** Returns the kind of change, one of the constants of this class. */
  public byte getType() {
    return type;
  }

  /** Returns the element the change concerns, or <code>null</code>. */
  public Object getData() {
    return data;
  }
}
