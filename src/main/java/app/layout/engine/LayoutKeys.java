package app.layout.engine;

/**
 * Keys of the node data that the engine reads from a layout model.
 */
class LayoutKeys {
  /** Node data telling whether a node stays where it is. */
  static final Object FIXED = "LayoutKeys.FIXED";
}
