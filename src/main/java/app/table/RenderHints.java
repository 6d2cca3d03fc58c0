package app.table;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Rendering hints that decide how much detail the painters draw.
 */
public final class RenderHints {
  /** Decides whether the painters draw decorations: {@link #HINT_ON} or {@link #HINT_OFF}. */
  public static final RenderingHints.Key HINT_KEY = new RenderingHints.Key(1) {
    public boolean isCompatibleValue(Object value) {
      return value == HINT_ON || value == HINT_OFF;
    }

    public String toString() {
      return "decorations";
    }
  };
  public static final Object HINT_ON = "decorations on";
  public static final Object HINT_OFF = "decorations off";

  private RenderHints() {
  }

  /** Returns whether the graphics asks for quality rendering, which paints gradients. */
  public static boolean isHighQuality(Graphics2D g) {
    return RenderingHints.VALUE_RENDER_QUALITY.equals(g.getRenderingHint(RenderingHints.KEY_RENDERING));
  }

  /** Returns whether the graphics asks for speed rendering, which paints edges as plain polylines. */
  public static boolean isPolylineMode(Graphics2D g) {
    return RenderingHints.VALUE_RENDER_SPEED.equals(g.getRenderingHint(RenderingHints.KEY_RENDERING));
  }
}
