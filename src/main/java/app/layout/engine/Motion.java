package app.layout.engine;

/**
 * The move of a rigid body in one step: a shift and a turn in radians about its centre.
 */
class Motion {
  double dx;
  double dy;
  double spin;

  /** Returns the size of the move, the squared shift plus the squared turn. */
  double energy() {
    return dx * dx + dy * dy + spin * spin;
  }
}
