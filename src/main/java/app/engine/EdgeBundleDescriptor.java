package app.engine;

/**
 * Tells whether edges are drawn in bundles.
 */
public class EdgeBundleDescriptor {
  private boolean bundled;

  public void setBundled(boolean bundled) {
    this.bundled = bundled;
  }
}
