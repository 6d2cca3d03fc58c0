package app.table;

import java.util.HashMap;
import java.util.Map;

/**
 * A bend path whose parts come from a named configuration of the registry that
 * {@link #getFactory()} returns.
 */
public abstract class ClassRefs extends BendPath {
  private static final Registry FACTORY = new Registry();
  private String configuration;

  protected ClassRefs(String configuration) {
    this.configuration = configuration;
  }

  protected ClassRefs(ClassRefs other) {
    super(other);
    configuration = other.configuration;
  }

  /** Returns the name of the path's configuration. */
  public String getConfiguration() {
    return configuration;
  }

  /** Returns the registry of configurations. */
  public static Registry getFactory() {
    return FACTORY;
  }

  /** Named configurations, each a set of implementations looked up by the type they implement. */
  public static final class Registry {
    private final Map<String, Map<Class, Object>> configurations = new HashMap<>();

    /** Sets the implementation of the type in the named configuration. */
    public void register(String name, Class type, Object implementation) {
      configurations.computeIfAbsent(name, k -> new HashMap<>()).put(type, implementation);
    }

    /** Returns the implementation of the type in the named configuration, or <code>null</code>. */
    public Object lookup(String name, Class type) {
      Map<Class, Object> parts = configurations.get(name);
      return parts == null ? null : parts.get(type);
    }
  }
}
