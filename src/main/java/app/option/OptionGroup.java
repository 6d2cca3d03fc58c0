package app.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of option items with attributes, such as its title under "OptionGroup.title".
 */
public class OptionGroup {
  private final Map<String, Object> attributes = new HashMap<>();
  private final List<OptionItem> items = new ArrayList<>();

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public void addItem(OptionItem item) {
    items.add(item);
  }
}
