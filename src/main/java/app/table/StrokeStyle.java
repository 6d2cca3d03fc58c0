package app.table;

import java.awt.BasicStroke;
import java.util.HashMap;
import java.util.Map;

/**
 * The pen a line is drawn with: a width and a dash type.
 */
public final class StrokeStyle extends BasicStroke {
  public static final byte SOLID = 0;
  public static final byte DASHED = 1;
  public static final byte DOTTED = 2;
  public static final byte DASHED_DOTTED = 3;

  private static final Map<Integer, StrokeStyle> CACHE = new HashMap<>();

  /** A solid line of width 1. */
  public static final StrokeStyle DEFAULT_STROKE = getStroke(1, SOLID);

  private final byte type;

  private StrokeStyle(float width, byte type) {
    super(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, dash(width, type), 0);
    this.type = type;
  }

  private static float[] dash(float width, byte type) {
    switch (type) {
      case DASHED:
        return new float[] {5 * width, 5 * width};
      case DOTTED:
        return new float[] {width, 2 * width};
      case DASHED_DOTTED:
        return new float[] {5 * width, 2 * width, width, 2 * width};
      default:
        return null;
    }
  }

  /** Returns the shared style of the given width and dash type. */
  public static synchronized StrokeStyle getStroke(int width, byte type) {
    return CACHE.computeIfAbsent(width * 8 + type, k -> new StrokeStyle(width, type));
  }

  /** Returns the dash type, one of the constants of this class. */
  public byte getType() {
    return type;
  }
}
