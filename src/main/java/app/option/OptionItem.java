package app.option;

/**
 * A named option with a value, a default, the section it belongs to and an enabled state.
 */
public class OptionItem {
  private final String name;
  private final String section;
  private final Object defaultValue;
  private Object value;
  private boolean enabled = true;

  OptionItem(String name, String section, Object defaultValue) {
    this.name = name;
    this.section = section;
    this.defaultValue = defaultValue;
    this.value = defaultValue;
  }

  public String getName() {
    return name;
  }

  /** Returns the section the item was added in, or <code>null</code>. */
  public String getSection() {
    return section;
  }

  public Object getValue() {
    return value;
  }

  /** Sets the value; it must be one this item takes, see {@link #check(Object)}. */
  public void setValue(Object value) {
    check(value);
    this.value = value;
  }

  /** Throws an IllegalArgumentException for a value the item does not take: here, one of another type than the default. */
  protected void check(Object value) {
    if (value == null || value.getClass() != defaultValue.getClass()) {
      throw new IllegalArgumentException(name + ": not a " + defaultValue.getClass().getSimpleName() + ": " + value);
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
