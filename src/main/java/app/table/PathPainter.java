package app.table;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Draws an edge path. The caller supplies the geometry as a GeneralPath, and the painter draws it
 * onto the graphics.
 */
public interface PathPainter{

    /**
     * Paints the path of the given edge realizer.
     * @param path the edge realizer to paint.
     * @param context the context in which to paint.
     * @param gp a general path that represents the geometry of the edge.
     * @param g the graphics to paint on.
     */
    public void paint(
    BendPath path, PathContext context, GeneralPath gp, Graphics2D g);

}
