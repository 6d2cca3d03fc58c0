package app.option;

import java.util.Arrays;

/**
 * An option whose value is one of a fixed list of strings.
 */
public class EnumOptionItem extends OptionItem {
  private final String[] choices;

  EnumOptionItem(String name, String section, String[] choices, int defaultIndex) {
    super(name, section, choices[defaultIndex]);
    this.choices = choices.clone();
  }

  protected void check(Object value) {
    if (!Arrays.asList(choices).contains(value)) {
      throw new IllegalArgumentException(getName() + ": not one of " + Arrays.toString(choices) + ": " + value);
    }
  }
}
