package app.layout;

import app.engine.EdgeLabelModel;

/**
 * Where an edge label goes in a layout: the model that places it and the model parameter.
 */
public interface BendBinding {
  Object data();

  EdgeLabelModel resolver();
}
