package app.option;

/**
 * An option whose value is a number between a least and a greatest value.
 */
public class DoubleOptionItem extends OptionItem {
  private final double min;
  private final double max;

  DoubleOptionItem(String name, String section, double defaultValue, double min, double max) {
    super(name, section, defaultValue);
    this.min = min;
    this.max = max;
  }

  /** Takes any number in range and keeps it as a Double. */
  public void setValue(Object value) {
    check(value);
    super.setValue(((Number) value).doubleValue());
  }

  protected void check(Object value) {
    if (!(value instanceof Number) || ((Number) value).doubleValue() < min || ((Number) value).doubleValue() > max) {
      throw new IllegalArgumentException(getName() + ": not a number in " + min + ".." + max + ": " + value);
    }
  }
}
