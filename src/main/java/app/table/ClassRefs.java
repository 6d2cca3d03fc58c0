package app.table;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An edge path whose look is given by a named configuration, with user data and style properties.
 */
public class ClassRefs extends BendPath {
  private String configuration;
  private Object userData;
  private final Map<String, Object> properties = new LinkedHashMap<>();

  public ClassRefs() {
  }

  /** Creates a path like <code>other</code>, bound to no edge; configuration, user data and properties come from a ClassRefs. */
  public ClassRefs(BendPath other) {
    super(other);
    if (other instanceof ClassRefs) {
      ClassRefs c = (ClassRefs) other;
      configuration = c.configuration;
      userData = c.userData;
      properties.putAll(c.properties);
    }
  }

  public BendPath createCopy() {
    return new ClassRefs(this);
  }

  /** Returns the name of the configuration, or <code>null</code>. */
  public String getConfiguration() {
    return configuration;
  }

  public void setConfiguration(String configuration) {
    this.configuration = configuration;
  }

  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  /** Sets a style property; <code>null</code> keeps the key with no value. */
  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /** Returns the style properties as read-only entries with String keys, in the order they were first set. */
  public Set<Map.Entry<String, Object>> getStyleProperties() {
    return Collections.unmodifiableMap(properties).entrySet();
  }
}
