package app.option;

/**
 * An option whose value is a whole number between a least and a greatest value.
 */
public class IntOptionItem extends OptionItem {
  private final int min;
  private final int max;

  IntOptionItem(String name, String section, int defaultValue, int min, int max) {
    super(name, section, defaultValue);
    this.min = min;
    this.max = max;
  }

  protected void check(Object value) {
    if (!(value instanceof Integer) || (Integer) value < min || (Integer) value > max) {
      throw new IllegalArgumentException(getName() + ": not a whole number in " + min + ".." + max + ": " + value);
    }
  }
}
