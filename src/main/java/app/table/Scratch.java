package app.table;

import java.awt.geom.Rectangle2D;

/**
 * Scratch objects for painting, one set per thread, so that painting need not allocate them.
 */
final class Scratch {
  private static final ThreadLocal<Scratch> SCRATCH = ThreadLocal.withInitial(Scratch::new);

  /** A rectangle that any painting code of the thread may overwrite. */
  final Rectangle2D.Double rect = new Rectangle2D.Double();

  private Scratch() {
  }

  /** Returns the scratch objects of the calling thread. */
  static Scratch get() {
    return SCRATCH.get();
  }
}
