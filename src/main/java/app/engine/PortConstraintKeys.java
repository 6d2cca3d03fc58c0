package app.engine;

/**
 * Keys of the providers that give each edge its {@link PortConstraint}s.
 */
public final class PortConstraintKeys {
  private PortConstraintKeys() {
  }

  /** Key of the provider of the constraints at the source ends. */
  public static final Object SOURCE_PORT_CONSTRAINT_KEY = "PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY";
  /** Key of the provider of the constraints at the target ends. */
  public static final Object TARGET_PORT_CONSTRAINT_KEY = "PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY";
}
