package app.table;

/**
 * The bends of a path as a list that bend handlers edit by position, from the source end (position
 * 0) to the target end.
 */
public class PathContext {
  private final BendPath path;

  public PathContext(BendPath path) {
    this.path = path;
  }

  public int size() {
    return path.bendCount();
  }

  public Bend firstBend() {
    return path.getFirstBend();
  }

  public Bend lastBend() {
    return path.getLastBend();
  }

  public Bend get(int i) {
    return path.getBend(i);
  }

  /** Returns the position of the bend, or -1. */
  public int indexOf(Bend b) {
    for (int i = 0; i < size(); i++) {
      if (get(i) == b) {
        return i;
      }
    }
    return -1;
  }

  /** Returns the position of the first bend. */
  public int firstIndex() {
    return 0;
  }

  /** Returns the position that appended bends go after: the last one. */
  public int headLink() {
    return size() - 1;
  }

  /** Puts the bend at the position, before the bend that was there, or last past the end. */
  public void insertAt(Bend b, int i) {
    path.insertBend(b, i < size() ? get(i) : null, i < size() ? BendPath.BEFORE : BendPath.AFTER);
  }

  /** Puts the bend, taken out first if it is on the path, right after the position; -1 is first. */
  public void moveTo(Bend b, int i) {
    Bend ref = i >= 0 ? get(i) : null;
    if (ref != b) {
      path.removeBend(b);
      if (ref == null) {
        insertAt(b, 0);
      } else {
        path.insertBend(b, ref, BendPath.AFTER);
      }
    }
  }

  public void remove(Bend b) {
    path.removeBend(b);
  }
}
