/*
 * Draws an edge path onto a Graphics2D. paintPath works on a copy of the context, optionally
 * smooths the geometry, and then paints in a fixed order: highlight halo, line with source arrow,
 * an optional extra pass, decorations unless the render hint is off, target arrow, then overlay
 * and endpoints. paintEdge is a lighter variant that draws on the given context itself and saves
 * and restores its paint and stroke. In polyline mode it draws straight integer segments through
 * the bends. Protected hooks supply paints and strokes, so subclasses can restyle an edge without
 * changing the drawing order.
 */
package app.table;

import app.graph.LinkNode;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class EdgePathRenderer implements EdgeStyleSlot {
   protected GeneralPath transformPath(BendPath path, PathContext geom, GeneralPath geometry, ClipRegion region, boolean highlighted) {
      // Only smoothed paths are rebuilt by PathUtil.smooth; other paths return the same geometry
      // object.
      return path.isSmoothed() ? PathUtil.smooth(geometry) : geometry;
   }

   protected Paint getFillPaint(BendPath path, boolean highlighted) {
      return path.getFillColor();
   }

   protected Paint getDefaultFillPaint(BendPath path, boolean highlighted) {
      return BendPath.defaultFillPaint();
   }

   protected Stroke getLineStroke(BendPath path, boolean highlighted) {
      return path.getLineStyle();
   }

   protected Stroke getDefaultStroke(BendPath path, boolean highlighted) {
      return StrokeStyle.DEFAULT_STROKE;
   }

   protected Stroke getHighlightStroke(BendPath path, boolean hovered) {
      return StrokeStyle.DEFAULT_STROKE;
   }

   /**
    * A halo is drawn only when the edge is highlighted and a default fill paint exists. A
    * BasicStroke line at least as wide as the default gets width plus 4 with square caps and bevel
    * joins, so a 2-pixel line gets a 6-pixel halo.
    */
   protected boolean setupHighlight(BendPath path, Graphics2D context, boolean highlighted) {
      boolean debug = NodeBox.DEBUG;
      Paint fill = this.getDefaultFillPaint(path, highlighted);
      if (fill != null && highlighted) {
         Stroke custom = this.getLineStroke(path, true);
         Stroke def = this.getDefaultStroke(path, highlighted);
         if (custom instanceof BasicStroke && def instanceof BasicStroke) {
            // a line at least as wide as the default gets a wider halo
            if (((BasicStroke)custom).getLineWidth() - ((BasicStroke)def).getLineWidth() >= 0) {
               context.setStroke(new BasicStroke(((BasicStroke)custom).getLineWidth() + 4.0F,
                     BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
               if (!debug) {
                  context.setPaint(fill);
                  return true;
               }
            }

            // A custom line narrower than the default, or one that isn't a BasicStroke, gets the
            // default stroke for its halo.
            context.setStroke(def);
            if (debug) {
               context.setStroke(def);
            }
         } else {
            context.setStroke(def);
         }

         context.setPaint(fill);
         return true;
      } else {
         return false;
      }
   }

   /**
    * With no fill paint, nothing is loaded and the caller skips both the line and the source
    * arrow.
    */
   protected boolean setupFill(BendPath path, Graphics2D context, boolean highlighted) {
      Paint fill = this.getFillPaint(path, highlighted);
      if (fill != null) {
         context.setStroke(this.getLineStroke(path, highlighted));
         context.setPaint(fill);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns false by default, so paintExtra draws nothing unless a subclass overrides this.
    */
   protected boolean setupExtra(BendPath path, Graphics2D context, boolean highlighted) {
      return false;
   }

   public void paintPath(BendPath path, PathContext ctx, GeneralPath result, Graphics2D context, boolean highlighted) {
      // The clip region comes from the caller's context before copying and is handed to
      // transformPath.
      ClipRegion region = LayerPainter.regionOf(path, context);
      // Stroke and paint changes go to this copy, so the caller's context is left unchanged; the
      // copy is disposed in finally even when painting fails.
      Graphics2D copy = (Graphics2D)context.create();

      try {
         result = this.transformPath(path, ctx, result, region, highlighted);
         this.paintHighlightAndFill(path, ctx, result, copy, highlighted);
         this.paintExtra(path, ctx, result, copy, highlighted);
         // With false, decorations are drawn unless the hint is explicitly HINT_OFF, and that
         // includes an unset hint.
         if (isRenderingHintSet(copy, false)) {
            this.paintDecorations(path, copy, highlighted);
         }

         this.paintTargetArrow(path, ctx, result, copy, highlighted);
         this.paintEndpoints(path, ctx, result, copy, highlighted);
      } finally {
         copy.dispose();
      }

   }

   protected void paintHighlightAndFill(BendPath path, PathContext ctx, GeneralPath result, Graphics2D context, boolean highlighted) {
      // The halo is drawn first, so the regular line is painted on top of it.
      if (this.setupHighlight(path, context, highlighted)) {
         this.drawPath(path, context, result, true);
      }

      if (this.setupFill(path, context, highlighted)) {
         this.drawPath(path, context, result, false);
         // The source arrow is drawn only when the line itself was drawn.
         this.paintSourceArrow(path, ctx, result, context);
      }

   }

   protected void paintExtra(BendPath path, PathContext ctx, GeneralPath path2d, Graphics2D context, boolean highlighted) {
      if (this.setupExtra(path, context, highlighted)) {
         this.drawPath(path, context, path2d, highlighted);
      }

   }

   protected void drawPath(BendPath path, Graphics2D context, GeneralPath result, boolean highlight) {
      context.draw(result);
   }

   protected void paintDecorations(BendPath path, Graphics2D context, boolean highlighted) {
      path.paintDecorations(context);
   }

   protected void paintTargetArrow(BendPath path, PathContext ctx, GeneralPath outline, Graphics2D context, boolean highlighted) {
      path.paintTargetArrow(context);
   }

   protected void paintOverlay(BendPath path, PathContext ctx, GeneralPath outline, Graphics2D context) {
      path.paintOverlay(context);
   }

   protected void paintSourceArrow(BendPath path, PathContext ctx, GeneralPath outline, Graphics2D context) {
      path.paintSourceArrow(context);
   }

   protected void paintEndpoints(BendPath path, PathContext ctx, GeneralPath outline, Graphics2D context, boolean highlighted) {
      // The overlay is drawn only for highlighted edges and always before the endpoints.
      if (highlighted) {
         this.paintOverlay(path, ctx, outline, context);
      }

      path.paintEndpoints(context);
   }

   public void paintEdge(BendPath path, PathContext ctx, GeneralPath result, Graphics2D g, boolean hovered) {
      boolean debug = NodeBox.DEBUG;
      // Saved so that the paint and stroke can be restored before decorations are drawn.
      Paint savedPaint = g.getPaint();
      Stroke savedStroke = g.getStroke();
      Paint paint;
      // Hovered edges use the default fill paint and other edges the regular fill; a null paint
      // returns before the context has been changed.
      if (hovered) {
         paint = this.getDefaultFillPaint(path, hovered);
         if (paint == null) {
            return;
         }

         g.setPaint(paint);
         if (debug) {
            return;
         }
      } else {
         paint = this.getFillPaint(path, hovered);
         if (paint == null) {
            return;
         }

         g.setPaint(paint);
         if (debug) {
            return;
         }
      }

      // getHighlightStroke gives the default stroke unless overridden.
      g.setStroke(this.getHighlightStroke(path, hovered));
      if (RenderHints.isPolylineMode(g)) {
         // straight segments from the source anchor over all bends to the target anchor
         Point2D source = path.sourcePoint();
         double x = source.getX();
         double y = source.getY();
         LinkNode link = ctx.headLink();

         while (true) {
            if (link != null) {
               Bend bend = (Bend)link.getData();
               double newX = bend.getX();
               double newY = bend.getY();
               // Coordinates are truncated to int, so bends at 10.9 and 11.2 both land on pixel
               // columns 10 and 11.
               g.drawLine((int)x, (int)y, (int)newX, (int)newY);
               x = newX;
               y = newY;
               link = link.next();
               if (debug) {
                  break;
               }

               continue;
            }

            Point2D target = path.targetPoint();
            g.drawLine((int)x, (int)y, (int)target.getX(), (int)target.getY());
            break;
         }
      } else {
         // When either end has an arrow, the outline is extended to that end's anchor point.
         // append joins the geometry to the source point with a line only when a source arrow
         // started the path.
         boolean hasSourceArrow = path.getSourceArrow() != Arrow.NONE;
         boolean hasTargetArrow = path.getTargetArrow() != Arrow.NONE;
         if (hasSourceArrow || hasTargetArrow) {
            GeneralPath outline = new GeneralPath(result.getWindingRule());
            Point2D endPoint;
            if (hasSourceArrow) {
               endPoint = path.sourcePoint();
               outline.moveTo((float)endPoint.getX(), (float)endPoint.getY());
            }

            outline.append(result, hasSourceArrow);
            if (hasTargetArrow) {
               endPoint = path.targetPoint();
               outline.lineTo((float)endPoint.getX(), (float)endPoint.getY());
            }

            g.draw(outline);
            if (debug) {
               g.draw(result);
            }
         } else {
            g.draw(result);
         }
      }

      // The context is restored before decorations, and decorations are drawn only when the hint
      // is exactly HINT_ON.
      g.setStroke(savedStroke);
      g.setPaint(savedPaint);
      if (isRenderingHintSet(g, true)) {
         this.paintDecorations(path, g, hovered);
      }
   }

   /**
    * With true the hint must equal HINT_ON; with false any value other than HINT_OFF counts,
    * including no hint at all.
    */
   static boolean isRenderingHintSet(Graphics2D context, boolean polyline) {
      Object hint = context.getRenderingHint(RenderHints.HINT_KEY);
      return polyline ?
              RenderHints.HINT_ON.equals(hint) :
              !RenderHints.HINT_OFF.equals(hint);
   }
}
