package app.table;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

/**
 * The pen a line is drawn with: a width and a dash type.
 */
public final class StrokeStyle implements Stroke {
  public static final byte SOLID = 0;
  public static final byte DASHED = 1;
  public static final byte DOTTED = 2;
  public static final byte DASHED_DOTTED = 3;

  private static final Map<Integer, StrokeStyle> CACHE = new HashMap<>();

  /** A solid line of width 1. */
  public static final StrokeStyle DEFAULT_STROKE = getStroke(1, SOLID);

  private final float width;
  private final byte type;
  private final BasicStroke stroke;

  private StrokeStyle(float width, byte type) {
    this.width = width;
    this.type = type;
    float[] dash;
    switch (type) {
      case DASHED:
        dash = new float[] {5 * width, 5 * width};
        break;
      case DOTTED:
        dash = new float[] {width, 2 * width};
        break;
      case DASHED_DOTTED:
        dash = new float[] {5 * width, 2 * width, width, 2 * width};
        break;
      default:
        dash = null;
    }
    stroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, dash, 0);
  }

  /** Returns the shared style of the given width and dash type. */
  public static synchronized StrokeStyle getStroke(int width, byte type) {
    return CACHE.computeIfAbsent(width * 8 + type, k -> new StrokeStyle(width, type));
  }

  public float getLineWidth() {
    return width;
  }

  /** Returns the dash type, one of the constants of this class. */
  public byte getType() {
    return type;
  }

  public Shape createStrokedShape(Shape s) {
    return stroke.createStrokedShape(s);
  }
}
