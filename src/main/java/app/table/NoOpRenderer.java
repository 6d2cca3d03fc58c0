/*
 * Implements NodeColorRealizer with a paint method that draws nothing at all.
 */
package app.table;

import java.awt.Graphics2D;

/**
 * No-op renderer
 */

class NoOpRenderer implements NodeColorRealizer {

  public void paint(NodeBox node, Graphics2D g) {
  }
}
