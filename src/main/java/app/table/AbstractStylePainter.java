/*
 * Paints a node box through a fixed template: paintWith saves the graphics color, stroke and
 * paint, lets the subclass's paintStyled draw the body, puts the saved state back in a finally
 * block, then adds decorations and labels when the NodeBox pass checks allow. Subclasses call
 * setupFillPaint and setupStrokePaint to load a paint before drawing. Both take their colors from
 * the node box, darken them when the node is hovered, and use a gradient fill only when
 * RenderHints reports high quality. The saved state lives in instance fields, so a nested or
 * concurrent paint on the same instance would overwrite it.
 */
package app.table;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

public abstract class AbstractStylePainter implements NodeShapeRealizer {
   /**
    * Graphics state captured by saveState and written back by restoreState; the fields are shared
    * by every paint call on this instance.
    */
   private Color savedColor;
   private Stroke savedStroke;
   private Paint savedPaint;
   /**
    * Each RGB channel is multiplied by this in darken and truncated, so 255 becomes 178.
    */
   private static final double DARKEN_FACTOR = 0.7D;

   /**
    * With detailed false, paintWith also draws the shape first when the node is hovered.
    */
   public void paintPlain(NodeBox realizer, Graphics2D context) {
      this.paintWith(realizer, context, false);
   }

   /**
    * Must run before restoreState; otherwise restoreState writes nulls or values left over from an
    * earlier node.
    */
   protected void saveState(Graphics2D g) {
      this.savedColor = g.getColor();
      this.savedStroke = g.getStroke();
      this.savedPaint = g.getPaint();
   }

   protected void paintOutline(NodeBox r, Graphics2D g) {
      // Only hovered nodes get their plain shape drawn here; for all other nodes this does
      // nothing.
      if (isHovered(r, g)) {
         r.paintShape(g);
      }

   }

   protected void paintLabels(NodeBox r, Graphics2D g) {
      // Label painting is skipped entirely for a box with no labels.
      if (r.labelCount() > 0) {
         r.paintLabels(g);
      }

   }

   protected void paintDecoration(NodeBox r, Graphics2D g) {
      r.paintDecorations(g);
   }

   protected void restoreState(Graphics2D g) {
      g.setColor(this.savedColor);
      g.setStroke(this.savedStroke);
      g.setPaint(this.savedPaint);
   }

   /**
    * Returns false without touching the context when no paint resolves, so the caller can skip the
    * outline; the stroke also depends on whether the node is hovered.
    */
   protected boolean setupStrokePaint(NodeBox r, Graphics2D g) {
      Paint paint = this.resolveStrokePaint(r, g);
      if (paint != null) {
         g.setStroke(this.getStroke(r, isHovered(r, g)));
         g.setPaint(paint);
         return true;
      } else {
         return false;
      }
   }

   protected boolean setupFillPaint(NodeBox r, Graphics2D g) {
      // A transparent box never gets a fill paint, whatever colors it holds.
      if (!r.isTransparent()) {
         Paint resolved = this.resolveFillPaint(r, g);
         if (resolved != null) {
            g.setPaint(resolved);
            return true;
         }
      }

      return false;
   }

   /**
    * Reads the box's outline color; getPaint delegates here by default, so overriding this changes
    * both stroke paints.
    */
   protected Color getLineColor(NodeBox r, boolean hovered) {
      return r.getOutlineColor();
   }

   protected Stroke getStroke(NodeBox r, boolean hovered) {
      return r.getStroke();
   }

   protected Paint getPaint(NodeBox r, boolean hovered) {
      return this.getLineColor(r, hovered);
   }

   protected Color darken(Color color) {
      // Alpha is copied unchanged, so a darkened translucent color stays equally translucent.
      return new Color(Math.max((int)(color.getRed() * DARKEN_FACTOR), 0), Math.max((int)(color.getGreen() * DARKEN_FACTOR), 0), Math.max((int)(color.getBlue() * DARKEN_FACTOR), 0), color.getAlpha());
   }

   protected Color getFillColor(NodeBox r, boolean hovered) {
      Color base = r.getFillColor();
      // A null fill stays null, which makes setupFillPaint return false and leaves the body
      // unfilled.
      return base != null ? (hovered ? this.darken(base) : base) : null;
   }

   protected Paint createFillPaint(NodeBox r, boolean hovered) {
      Color color = this.getFillColor(r, hovered);
      if (color != null) {
         Color other = this.getOutlineColor(r, hovered);
         // The cyclic horizontal gradient runs from the fill color at one third of the width to
         // the outline color at the right edge; for x 10 and width 90 it spans 39.7 to 100. With
         // no outline color the flat fill color is used.
         return other != null ? new GradientPaint((float)(r.getX() + r.getWidth() * 0.33D), (float)r.getY(), color, (float)(r.getX() + r.getWidth()), (float)r.getY(), other, true) : color;
      } else {
         return null;
      }
   }

   protected Color getOutlineColor(NodeBox r, boolean hovered) {
      // Reads the box's line color, despite this method's name, and darkens it when hovered;
      // createFillPaint uses it as the second gradient stop.
      Color base = r.getLineColor();
      return base != null ? (hovered ? this.darken(base) : base) : null;
   }

   /**
    * Draws the node body; detailed is true when called from paint and false from paintPlain, and
    * the caller restores the graphics state afterwards.
    */
   protected abstract void paintStyled(NodeBox r, Graphics2D g, boolean detailed);

   public void paint(NodeBox realizer, Graphics2D context) {
      this.paintWith(realizer, context, true);
   }

   private void paintWith(NodeBox nodeBox, Graphics2D g, boolean detailed) {
      // A box that isn't drawable produces no output at all, not even labels.
      if (nodeBox.isDrawable()) {
         this.saveState(g);

         try {
            if (!detailed) {
               this.paintOutline(nodeBox, g);
            }

            this.paintStyled(nodeBox, g, detailed);
         } finally {
            // Restoring in finally keeps a failing subclass from leaving its stroke or paint on
            // the caller's context.
            this.restoreState(g);
         }

         // Decorations and labels are drawn after the restore, so they see the caller's original
         // color, stroke and paint.
         if (isDecorationPass(g, detailed)) {
            this.paintDecoration(nodeBox, g);
         }

         if (isLabelPass(g, detailed)) {
            this.paintLabels(nodeBox, g);
         }
      }

   }

   Paint resolveFillPaint(NodeBox r, Graphics2D g) {
      boolean hovered = isHovered(r, g);
      // Low quality falls back to the flat fill color, so no gradient is built.
      return isHighQuality(g) ? this.createFillPaint(r, hovered) : this.getFillColor(r, hovered);
   }

   Paint resolveStrokePaint(NodeBox r, Graphics2D g) {
      boolean hovered = isHovered(r, g);
      // The same split applies to strokes: getPaint in high quality, the plain line color
      // otherwise.
      return isHighQuality(g) ? this.getPaint(r, hovered) : this.getLineColor(r, hovered);
   }

   static boolean isHighQuality(Graphics2D g) {
      return RenderHints.isHighQuality(g);
   }

   static boolean isHovered(NodeBox r, Graphics2D g) {
      return NodeBox.isHoveredFor(r, g);
   }

   static boolean isLabelPass(Graphics2D g, boolean detailed) {
      return NodeBox.isLabelPass(g, detailed);
   }

   static boolean isDecorationPass(Graphics2D g, boolean detailed) {
      return NodeBox.isDecorationPass(g, detailed);
   }
}
