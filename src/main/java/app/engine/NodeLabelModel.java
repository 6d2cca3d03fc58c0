package app.engine;

/**
 * Says where the labels of nodes may be placed. A label's model parameter, the offset of its box
 * centre from its anchor, is one of the places its model allows.
 */
public interface NodeLabelModel {
  /** Returns the parameter of a label that has not been placed yet. */
  Object getDefaultParameter();
}
