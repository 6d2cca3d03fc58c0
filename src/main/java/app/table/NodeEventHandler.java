package app.table;

/**
 * The event handler part of a node style configuration (see {@link RealizerConfigs}).
 */
public interface NodeEventHandler {
  /** Called when a node realizer has been given another configuration. */
  void configurationChanged(GenericNodeRealizer node);
}
