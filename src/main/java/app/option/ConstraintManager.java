package app.option;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables option items while conditions on the values of other items hold, and disables them
 * otherwise. The states are brought up to date whenever a value of the handler is set.
 */
public class ConstraintManager {
  private final OptionHandler handler;
  private final List<Condition> conditions = new ArrayList<>();
  private final List<OptionItem> targets = new ArrayList<>();

  public ConstraintManager(OptionHandler handler) {
    this.handler = handler;
    handler.addChangeListener(this::update);
  }

  /** Returns a condition that holds while the item's value equals the given value. */
  public Condition createItemCondition(final OptionItem item, final Object value) {
    return new Condition() {
      public boolean isTrue() {
        return value.equals(item.getValue());
      }
    };
  }

  /** Returns a condition that holds while the named option's value equals the given value. */
  public Condition createValueCondition(String name, Object value) {
    return createItemCondition(handler.getItem(name), value);
  }

  /** Enables the item exactly while the condition holds. */
  public void enableOnCondition(Condition condition, OptionItem item) {
    conditions.add(condition);
    targets.add(item);
    update();
  }

  /** Enables the option named <code>target</code> exactly while the option <code>name</code> has the value. */
  public void enableOnValue(String name, Object value, String target) {
    enableOnCondition(createValueCondition(name, value), handler.getItem(target));
  }

  private void update() {
    for (int i = 0; i < targets.size(); i++) {
      targets.get(i).setEnabled(conditions.get(i).isTrue());
    }
  }
}
