package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class FramedEdgePainter extends EdgePathRenderer {

  public static final String FILL_COLOR_KEY = "FramedEdgePainter.fillColor";

  protected void paintHighlightAndFill(
    BendPath ep,
    PathContext pc,
    GeneralPath geometry,
    Graphics2D g,
    boolean highlighted) {
    // The highlight pass runs before the fill pass so the fill ends up on top.
    if (setupHighlight(ep, g, highlighted)) {
      drawPath(ep, g, geometry, true);
    }

    if (setupFill(ep, g, highlighted)) {
      drawPath(ep, g, geometry, false);
    }
  }

  /**
   * Does nothing: drawPath already draws the target arrow, merged into the outline or on its own.
   */
  protected void paintTargetArrow(BendPath ep, PathContext pc, GeneralPath outline, Graphics2D g, boolean highlighted) {
  }

  protected void drawPath(BendPath ep, Graphics2D g, GeneralPath geometry, boolean highlight) {
    final Paint paint = g.getPaint();
    final Stroke stroke = g.getStroke();
    boolean drawSource = false;
    boolean drawTarget = false;

    // The outline starts as the current graphics stroke applied to the geometry, so its width
    // follows the stroke the caller set on g.
    Area fullArea = new Area(stroke.createStrokedShape(geometry));
    Arrow sourceArrow = ep.getSourceArrow();
    {
      Shape shape;
      AffineTransform fullArrow;
      if (sourceArrow != Arrow.NONE) {
        // Arrows without a shape, or of the open and line kinds, are drawn separately after the
        // outline; all other arrows are merged into the area.
        if (((shape = sourceArrow.getShape()) == null)
            || (!isDrawnArrow(sourceArrow))) {
          drawSource = true;
        } else {
          fullArrow = sourceTransform(ep, geometry, sourceArrow, highlight);
          fullArea.add(new Area(fullArrow.createTransformedShape(shape)));
        }
      }
    }

    Arrow targetArrow = ep.getTargetArrow();
    {
      Shape shape;
      AffineTransform fullArrow;
      if (targetArrow != Arrow.NONE) {
        if (((shape = targetArrow.getShape()) == null)
            || (!isDrawnArrow(targetArrow))) {
          drawTarget = true;
        } else {
          fullArrow = targetTransform(ep, geometry, targetArrow, highlight);
          fullArea.add(new Area(fullArrow.createTransformedShape(shape)));
        }
      }
    }

    GeneralPath finalPath = new GeneralPath();
    finalPath.append(fullArea.getPathIterator(null), false);

    // The paint is restored after filling so the outline is stroked with the caller's paint, not
    // the fill color.
    fillPath(ep, g, geometry, finalPath, highlight);
    g.setPaint(paint);

    strokePath(ep, g, geometry, finalPath, highlight);
    g.setStroke(stroke);
    g.setPaint(paint);

    // Separate arrows are drawn last, on top of the outline, with the caller's paint and stroke
    // restored.
    if (drawSource) {
      drawSourceArrow(ep, g, geometry, sourceArrow,
                      sourceTransform(ep, geometry, sourceArrow, highlight));
    }

    if (drawTarget) {
      drawTargetArrow(ep, g, geometry, targetArrow,
                      targetTransform(ep, geometry, targetArrow, highlight));
    }
  }

  /**
   * Strokes the path.
   *
   * @param ep
   *          The current BendPath instance to be used as template
   * @param g
   *          The g to use for stroking
   * @param geometry
   *          The unscaled geometry (without adornment)
   * @param composite
   *          The scaled geometry (with adornment)
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected void strokePath(BendPath ep, Graphics2D g, GeneralPath geometry,
                            GeneralPath composite, boolean highlight) {
    g.setStroke(edgeStroke(ep, highlight));
    g.draw(composite);
  }

  /**
   * Fills the composite shape with the fill paint, if there is one.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param g
   *          The g to use for filling
   * @param geometry
   *          The unscaled geometry (without adornment)
   * @param composite
   *          The scaled geometry (with adornment)
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected void fillPath(BendPath ep, Graphics2D g, GeneralPath geometry,
                          GeneralPath composite, boolean highlight) {
    Paint p = fillPaint(ep, highlight);
    if (p != null) {
      g.setPaint(p);
      g.fill(composite);
    }
  }

  /**
   * Returns the painting transform for source arrow painting.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param geometry
   *          The unscaled geometry
   * @param arrow
   *          The arrow object to draw.
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected AffineTransform sourceTransform(BendPath ep, GeneralPath geometry,
                                            Arrow arrow, boolean highlight) {
    return ep.getArrowTransform(
      geometry, arrow, sourceOffset(ep, arrow, highlight), true);
  }

  /**
   * Returns the offset of the arrow on the source side: the edge's arrow
   * offset, increased by 0.5 for the highlight pass.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param arrow
   *          The arrow object to draw.
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected double sourceOffset(BendPath ep, Arrow arrow, boolean highlight) {
    // An arrow offset of 2 gives 2.5 for the highlight pass and 2 for the fill pass.
    return ep.getArrowOffset() + (highlight ? 0.5 : 0);
  }

  /**
   * Returns the painting transform for target arrow painting.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param geometry
   *          The unscaled geometry
   * @param arrow
   *          The arrow object to draw.
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected AffineTransform targetTransform(BendPath ep, GeneralPath geometry,
                                            Arrow arrow, boolean highlight) {
    return ep.getArrowTransform(
      geometry, arrow, targetOffset(ep, arrow, highlight), false);
  }

  /**
   * Returns the offset of the arrow on the target side: the edge's arrow
   * offset, increased by 0.5 for the highlight pass.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param arrow
   *          The arrow object to draw.
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected double targetOffset(BendPath ep, Arrow arrow, boolean highlight) {
    // Same rule as the source side: an offset of 2 gives 2.5 in the highlight pass.
    return ep.getArrowOffset() + (highlight ? 0.5 : 0);
  }

  // These arrows are drawn on their own instead of being merged into the outline.
  private boolean isDrawnArrow(Arrow arrow) {
    // Returns true for arrows merged into the outline; false sends them to drawSourceArrow or
    // drawTargetArrow.
    return (Arrow.OPEN != arrow
            && Arrow.SHORT_OPEN != arrow
            && Arrow.LINE != arrow
            && Arrow.SHORT_LINE != arrow);
  }

  /**
   * Draws the source arrow to the g context.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param arrow
   *          The arrow object to draw.
   * @param g
   *          The graphics context
   * @param geometry
   *          The uncomposed geometry
   * @param at
   *          The pre-scaling affine transform, already positioned
   */
  protected void drawSourceArrow(BendPath ep, Graphics2D g,
                                 GeneralPath geometry, Arrow arrow,
                                 AffineTransform at) {
    arrow.draw(g, at);
  }

  /**
   * Draws the target arrow to the g context.
   * @param ep
   *          The current BendPath instance to be used as template
   * @param arrow
   *          The arrow object to draw.
   * @param g
   *          The graphics context
   * @param geometry
   *          The uncomposed geometry
   * @param at
   *          The pre-scaling affine transform, already positioned
   */
  protected void drawTargetArrow(BendPath ep, Graphics2D g,
                                 GeneralPath geometry, Arrow arrow,
                                 AffineTransform at) {
    arrow.draw(g, at);
  }

  /**
   * @param ep
   *          The current BendPath instance to be used as template
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected Paint fillPaint(BendPath ep, boolean highlight) {
    if(ep instanceof ClassRefs) {
      // A non-Color value, or a path that isn't ClassRefs, gives null, and fillPath then skips the
      // fill.
      Object o = ((ClassRefs)ep).getProperty(FILL_COLOR_KEY);
      if (o instanceof Color) return (Color)o;
    }
    return null;
  }

  /**
   * @param ep
   *          The current BendPath instance to be used as template
   * @param highlight
   *          Whether the highlight pass is drawn
   */
  protected Stroke edgeStroke(BendPath ep, boolean highlight) {
    StrokeStyle style = ep.getLineStyle();
    // Type 127 builds a custom BasicStroke from the style's cap, join, miter and dash. Other types
    // use the shared stroke for that type. The outline width is always 1, whatever the line width.
    return (style.getType() == 127) ?
      (new BasicStroke(
        1, style.getEndCap(), style.getLineJoin(), style.getMiterLimit(),
        style.getDashArray(), style.getDashPhase())) :
      StrokeStyle.getStroke(1, style.getType());
  }

  /**
   * @param ep
   *          The current BendPath instance to be used as template
   * @param highlighted
   *          Whether the edge is highlighted
   */
  protected Stroke getLineStroke(BendPath ep, boolean highlighted) {
    StrokeStyle style = ep.getLineStyle();
    // A SOLID style is returned itself as the stroke. Otherwise a SOLID stroke is built with the
    // line width rounded, so 2.6 gives 3.
    return (style.getType() == StrokeStyle.SOLID) ?
      (Stroke) style : StrokeStyle.getStroke(Math.round(
        style.getLineWidth()), StrokeStyle.SOLID);
  }
}
