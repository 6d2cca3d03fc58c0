package app.engine;

/**
 * The bundling settings of a layout: the descriptor of edges that have none of their own, and how
 * strongly bundled edges are drawn together, from 0 (not at all) to 1.
 */
public class EdgeBundling {
  private EdgeBundleDescriptor defaultDescriptor = new EdgeBundleDescriptor();
  private double bundlingStrength = 0.95;

  public void setDefaultDescriptor(EdgeBundleDescriptor descriptor) {
    defaultDescriptor = descriptor;
  }

  /** Sets the strength; it must lie between 0 and 1. */
  public void setBundlingStrength(double strength) {
    if (strength < 0 || strength > 1) {
      throw new IllegalArgumentException("bundling strength out of 0..1: " + strength);
    }
    bundlingStrength = strength;
  }
}
