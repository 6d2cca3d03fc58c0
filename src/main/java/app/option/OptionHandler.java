package app.option;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a module: named items, each in the section that was in use when it was added,
 * with a default value and, for numbers and choices, the values it takes. Values are read and set
 * by name.
 */
public class OptionHandler {
  private final String name;
  private final Map<String, OptionItem> items = new LinkedHashMap<>();
  private final List<Runnable> changeListeners = new ArrayList<>();
  private String section;

  public OptionHandler(String name) {
    this.name = name;
  }

  /** Puts the items added from now on into the named section. */
  public void useSection(String section) {
    this.section = section;
  }

  /** Adds an option whose value is one of the choices, the one at the default index at first. */
  public EnumOptionItem addEnum(String name, String[] choices, int defaultIndex) {
    return add(new EnumOptionItem(name, section, choices, defaultIndex));
  }

  /** Adds a number option that takes values from min to max. */
  public DoubleOptionItem addDouble(String name, double defaultValue, double min, double max) {
    return add(new DoubleOptionItem(name, section, defaultValue, min, max));
  }

  /** Adds a whole number option that takes values from min to max. */
  public IntOptionItem addInt(String name, int defaultValue, int min, int max) {
    return add(new IntOptionItem(name, section, defaultValue, min, max));
  }

  /** Adds a yes-or-no option. */
  public OptionItem addBool(String name, boolean defaultValue) {
    return add(new OptionItem(name, section, defaultValue));
  }

  private <T extends OptionItem> T add(T item) {
    items.put(item.getName(), item);
    return item;
  }

  /** Returns the named item; throws an IllegalArgumentException if there is none. */
  public OptionItem getItem(String name) {
    OptionItem item = items.get(name);
    if (item == null) {
      throw new IllegalArgumentException("no option " + name + " in " + this.name);
    }
    return item;
  }

  /**
   * Sets the value of the named option. It must be one the option takes: a choice of an enum
   * option, a number in range, a boolean for a yes-or-no option.
   */
  public void set(String name, Object value) {
    getItem(name).setValue(value);
    for (Runnable listener : changeListeners) {
      listener.run();
    }
  }

  /** Runs the listener after every change of a value. */
  void addChangeListener(Runnable listener) {
    changeListeners.add(listener);
  }

  public Object get(String name) {
    return getItem(name).getValue();
  }

  public String getString(String name) {
    return String.valueOf(get(name));
  }

  public boolean getBool(String name) {
    return (Boolean) get(name);
  }

  public int getInt(String name) {
    return ((Number) get(name)).intValue();
  }

  public double getDouble(String name) {
    return ((Number) get(name)).doubleValue();
  }
}
