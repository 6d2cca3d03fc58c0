package app.layout;

import app.engine.NodeLabelModel;

/**
 * Where a node label goes in a layout: the model that places it and the model parameter.
 */
public interface PortBinding {
  Object data();

  NodeLabelModel resolver();
}
