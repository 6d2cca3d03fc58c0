/*
 * Implements the graph, label and overlay renderer interfaces by passing every call and its
 * arguments unchanged to one RenderDelegate and returning its result. All three interfaces
 * therefore share that delegate's state.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import app.geom.Waypoint;

/**
 * Renderer implementation that forwards all calls to a RenderDelegate.
 */

public class DelegatingRenderer
  implements
    GraphRenderer,
    LabelRenderer,
    OverlayRenderer {

  /**
   * Created with the instance and never replaced, so each renderer owns its own delegate and
   * callers cannot supply one.
   */
  private final RenderDelegate delegate = new RenderDelegate();

  public void calcBounds(ObjectStreamContext ctx, Rectangle2D box) {
    delegate.calcBounds(ctx, box);
  }

  public void paint(ObjectStreamContext ctx, Graphics2D g) {
    delegate.paint(ctx, g);
  }

  public void paintBox(ObjectStreamContext ctx, Graphics2D g, double x, double y, double w, double h) {
    delegate.paintBox(ctx, g, x, y, w, h);
  }

  public void paintContent(ObjectStreamContext ctx, Graphics2D g, double x, double y, double w, double h) {
    delegate.paintContent(ctx, g, x, y, w, h);
  }

  public Waypoint getOuterBounds(ObjectStreamContext ctx) {
    return delegate.getOuterBounds(ctx);
  }

  public Waypoint getBounds(ObjectStreamContext ctx) {
    return delegate.getBounds(ctx);
  }

  public void calcSize(ObjectStreamContext ctx, FontRenderContext contextFont) {
    delegate.calcSize(ctx, contextFont);
  }

  public boolean contains(ObjectStreamContext ctx, double x, double y) {
    return delegate.contains(ctx, x, y);
  }

  public boolean isEnabled() {
    return delegate.isEnabled();
  }

  /**
   * This goes to the same delegate that every other method uses, whichever interface the caller
   * holds.
   */
  public void setEnabled(boolean b) {
    delegate.setEnabled(b);
  }
}
