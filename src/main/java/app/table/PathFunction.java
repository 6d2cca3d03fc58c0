package app.table;

import app.geom.Point2;

/**
 * Gives the value of an edge end for the place the end is at.
 */
interface PathFunction {
  Solver solver();

  /** Works out the value for an end at a point. */
  interface Solver {
    Point2 solve(double x, double y);
  }
}
