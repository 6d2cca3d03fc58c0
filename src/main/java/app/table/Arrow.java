package app.table;

/**
 * The decoration at an end of an edge path.
 */
public final class Arrow {
  public static final Arrow NONE = new Arrow("none");
  public static final Arrow STANDARD = new Arrow("standard");
  public static final Arrow DELTA = new Arrow("delta");
  public static final Arrow DIAMOND = new Arrow("diamond");

  private final String name;

  private Arrow(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }
}
