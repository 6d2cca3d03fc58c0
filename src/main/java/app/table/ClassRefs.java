package app.table;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A configurable edge realizer: it takes its strategies from a named bundle of the shared
 * {@link ModelRegistry} and holds named style properties for its painters. The class also caches
 * the slot classes that the registry looks up by name.
 */
public class ClassRefs extends BendPath {
  static Class loClass;
  static Class dFClass;
  static Class heClass;
  static Class hgClass;
  static Class jQClass;
  static Class gsClass;
  static Class hIClass;
  static Class grClass;
  static Class dJClass;
  static Class gWClass;
  static Class bgClass;
  static Class aCClass;
  static Class cAClass;
  static Class eqClass;
  static Class krClass;
  static Class ikClass;

  private static ModelRegistry factory;

  /** The node style parts of <code>b.e</code>, which have longer names in this package. */
  private static final Map<String, String> STYLE_PARTS = Map.of("hD", "NodeSelectionRealizer",
      "M", "NodeBorderRealizer", "ha", "NodeShapeRealizer", "bv", "NodeColorRealizer");

  private ModelBundle bundle;
  private final Map<String, Object> properties = new LinkedHashMap<>();
  private Object userData;

  /** Creates a realizer with the registry's default bundle. */
  public ClassRefs() {
    bundle = getFactory().getBundle();
  }

  /** Creates a realizer like <code>other</code>; a configurable one passes on its bundle and properties. */
  public ClassRefs(BendPath other) {
    super(other);
    if (other instanceof ClassRefs) {
      bundle = ((ClassRefs) other).bundle;
      properties.putAll(((ClassRefs) other).properties);
      userData = ((ClassRefs) other).userData;
    } else {
      bundle = getFactory().getBundle();
    }
  }

  public BendPath createCopy() {
    return new ClassRefs(this);
  }

  /** Returns the registry whose bundles these realizers are given. */
  public static synchronized ModelRegistry getFactory() {
    if (factory == null) {
      factory = new ModelRegistry(new BuilderToken());
    }
    return factory;
  }

  static ModelBundle bundleOf(ClassRefs realizer) {
    return realizer.bundle;
  }

  static void setBundle(ClassRefs realizer, ModelBundle bundle) {
    realizer.bundle = bundle;
  }

  /** Returns the name of the realizer's bundle. */
  public String getConfiguration() {
    return bundle.name;
  }

  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  /** Returns the style properties as read-only entries, in the order they were first set. */
  public Set<Map.Entry<String, Object>> getStyleProperties() {
    return Collections.unmodifiableMap(properties).entrySet();
  }

  /** Returns the style property of the given name, or <code>null</code>. */
  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /**
   * Loads a class by name; names in <code>b.e</code>, the former name of this package, are looked
   * up here, the node style parts under their longer names.
   */
  static Class classForName(String name) {
    String local = name.startsWith("b.e.")
        ? "app.table." + STYLE_PARTS.getOrDefault(name.substring(4), name.substring(4)) : name;
    try {
      return Class.forName(local);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
