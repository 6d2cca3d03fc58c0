package app.table;

import app.geom.Point2;

/**
 * Works out where the pointer may go in one drag step of segments that end at path ends. The x
 * axis ({@link #vertical}, followed by vertical segments) and the y axis ({@link #horizontal})
 * each take the offset from the press point that the ends ask for; a step whose ends ask for
 * different offsets on one axis, or that is rolled back, is not to be applied.
 */
class SegmentDragTracker {
  /** The y axis. */
  final Axis horizontal;
  /** The x axis. */
  final Axis vertical;
  private boolean rolledBack;

  /** Starts a step from the press point to the pointer at (x, y). */
  SegmentDragTracker(Point2 press, double x, double y) {
    vertical = new Axis(press.x, x);
    horizontal = new Axis(press.y, y);
  }

  /** Marks the step as not to be applied. */
  void rollback() {
    rolledBack = true;
  }

  /** Returns whether the step may be applied. */
  boolean ok() {
    return !rolledBack && horizontal.ok && vertical.ok;
  }

  /**
   * Records the offset of one end of a segment: a horizontal segment (direction 0) takes it in y,
   * a vertical one (1) in x, any other in both.
   */
  void set(double dx, double dy, byte dir) {
    if (dir != 1) {
      horizontal.adjust(dy);
    }
    if (dir != 0) {
      vertical.adjust(dx);
    }
  }

  /** One axis of a step: the pointer's coordinate, or the one its ends agree on. */
  static final class Axis {
    private final double start;
    private double value;
    private boolean fixed;
    private boolean ok = true;

    Axis(double start, double value) {
      this.start = start;
      this.value = value;
    }

    /** Sets the offset from the press point; a second, different offset spoils the step. */
    void adjust(double offset) {
      double v = start + offset;
      if (fixed && Math.abs(v - value) > 1e-9) {
        ok = false;
      } else {
        value = v;
        fixed = true;
      }
    }

    double value() {
      return value;
    }
  }
}
