/*
 * Contract for drawing a node port onto a Graphics2D.
 */
package app.table;

import java.awt.Graphics2D;

public interface Painter {
   public void paint(NodePort port, Graphics2D g);
}
