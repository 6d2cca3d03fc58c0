package app.table;

import java.util.HashMap;
import java.util.Map;

/**
 * A configurable edge realizer: it takes its strategies from a named configuration of the shared
 * registry that {@link #getFactory()} returns.
 */
public abstract class ClassRefs extends BendPath {
  private static final Registry FACTORY = new Registry();
  private final String configuration;

  protected ClassRefs(String configuration) {
    this.configuration = configuration;
  }

  /** Returns the name of the realizer's configuration. */
  public String getConfiguration() {
    return configuration;
  }

  /** Returns the registry whose configurations these realizers are given. */
  public static Registry getFactory() {
    return FACTORY;
  }

  /** Named configurations, each a set of strategies looked up by the slot class they implement. */
  public static final class Registry {
    private final Map<String, Map<Class, Object>> configurations = new HashMap<>();

    /** Sets the strategy of the slot class in the named configuration. */
    public void register(String name, Class type, Object strategy) {
      configurations.computeIfAbsent(name, k -> new HashMap<>()).put(type, strategy);
    }

    /** Returns the strategy of the slot class in the named configuration, or <code>null</code>. */
    public Object get(String name, Class type) {
      Map<Class, Object> slots = configurations.get(name);
      return slots == null ? null : slots.get(type);
    }
  }
}
