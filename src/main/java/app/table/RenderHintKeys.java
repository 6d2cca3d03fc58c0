package app.table;

import java.awt.RenderingHints;

/**
 * The rendering hint under which a {@link LayerPainter} publishes the clip region of the graph it
 * paints.
 */
public final class RenderHintKeys {
  /** The key; its values are {@link ClipHint}s, or <code>null</code> for none. */
  public static final RenderingHints.Key KEY = new RenderingHints.Key(0) {
    public boolean isCompatibleValue(Object value) {
      return value == null || value instanceof ClipHint;
    }

    public String toString() {
      return "clip region";
    }
  };

  private RenderHintKeys() {
  }

  /** Returns the hint value that ties the clip region to the graph. */
  public static ClipHint valueFor(RealizedGraph graph, ClipRegion region) {
    return new ClipHint(graph, region);
  }
}
