package app.table;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The decoration at an end of an edge path. Each built-in arrow has its own non-zero type code;
 * code 0 is left for arrows that are not built in.
 */
public final class Arrow {
  private static final Map<String, Arrow> BY_NAME = new LinkedHashMap<>();

  public static final Arrow NONE = new Arrow("none", 1);
  public static final Arrow STANDARD = new Arrow("standard", 2);
  public static final Arrow DELTA = new Arrow("delta", 3);
  public static final Arrow DIAMOND = new Arrow("diamond", 4);
  public static final Arrow SHORT = new Arrow("short", 5);
  public static final Arrow WHITE_DELTA = new Arrow("white_delta", 6);
  public static final Arrow WHITE_DIAMOND = new Arrow("white_diamond", 7);
  public static final Arrow PLAIN = new Arrow("plain", 8);
  public static final Arrow CONCAVE = new Arrow("concave", 9);
  public static final Arrow CONVEX = new Arrow("convex", 10);
  public static final Arrow CIRCLE = new Arrow("circle", 11);
  public static final Arrow TRANSPARENT_CIRCLE = new Arrow("transparent_circle", 12);
  public static final Arrow DASH = new Arrow("dash", 13);
  public static final Arrow SKEWED_DASH = new Arrow("skewed_dash", 14);
  public static final Arrow T_SHAPE = new Arrow("t_shape", 15);
  public static final Arrow CROWS_FOOT_ONE_OPTIONAL = new Arrow("crows_foot_one_optional", 16);
  public static final Arrow CROWS_FOOT_MANY_OPTIONAL = new Arrow("crows_foot_many_optional", 17);
  public static final Arrow CROWS_FOOT_ONE_MANDATORY = new Arrow("crows_foot_one_mandatory", 18);
  public static final Arrow CROWS_FOOT_MANY_MANDATORY = new Arrow("crows_foot_many_mandatory", 19);
  public static final Arrow CROWS_FOOT_ONE = new Arrow("crows_foot_one", 20);
  public static final Arrow CROWS_FOOT_MANY = new Arrow("crows_foot_many", 21);
  public static final Arrow CROWS_FOOT_OPTIONAL = new Arrow("crows_foot_optional", 22);

  private final String name;
  private final byte type;

  private Arrow(String name, int type) {
    this.name = name;
    this.type = (byte) type;
    BY_NAME.put(name, this);
  }

  /** Returns the arrow of the given name, or <code>null</code>. */
  public static Arrow forName(String name) {
    return BY_NAME.get(name);
  }

  public String getName() {
    return name;
  }

  /** Returns the type code: non-zero for built-in arrows. */
  public byte getType() {
    return type;
  }

  public String toString() {
    return name;
  }
}
