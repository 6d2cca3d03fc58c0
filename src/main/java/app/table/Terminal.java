package app.table;

import app.geom.Point2;

/**
 * An end of an edge segment that an editor drags: a bend or an end of the path. Its type says how
 * it follows the pointer: 1 in x only (the end of a vertical segment), 2 in y only (the end of a
 * horizontal segment), 3 in both.
 */
interface Terminal {
  /** Returns the place of the terminal when the drag began. */
  Point2 point();

  /** Returns the type's bit for moving in y: 2 if the terminal moves in y, else 0. */
  int orientation();

  /** Returns the type's bit for moving in x: 1 if the terminal moves in x, else 0. */
  int side();

  /** Places the terminal at its starting point moved by the offset, in the axes its type allows. */
  void move(double dx, double dy);
}
