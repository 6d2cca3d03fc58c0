/*
 * Tests OptionHandler items set and read by name within their ranges, with rejected values leaving
 * the stored value in place. It also tests ConstraintManager conditions that enable or disable
 * items as other values change.
 */
package app.option;

import org.junit.Test;

import static org.junit.Assert.*;

public class OptionHandlerTest {

  /**
   * set must throw IllegalArgumentException; returning normally fails the test.
   */
  private static void assertRefused(OptionHandler options, String name, Object value) {
    try {
      options.set(name, value);
      fail(name + " took " + value);
    } catch (IllegalArgumentException expected) {
      // the value stays
    }
  }

  @Test
  public void valuesAreSetByNameWithinTheirRanges() {
    OptionHandler options = new OptionHandler("M");
    options.useSection("S");
    // Default index 1 makes the initial value "B".
    EnumOptionItem style = options.addEnum("STYLE", new String[] {"A", "B"}, 1);
    options.addInt("LENGTH", 40, 10, 400);
    DoubleOptionItem strength = options.addDouble("STRENGTH", 0.5, 0, 1);
    OptionItem remove = options.addBool("REMOVE", false);
    assertEquals("B", options.getString("STYLE"));
    assertEquals("S", style.getSection());

    options.set("STYLE", "A");
    options.set("LENGTH", 400);
    // An int value is accepted for a double item, while 20.5 is refused for an int item even
    // though it lies within the range.
    options.set("STRENGTH", 1);
    assertEquals("A", options.get("STYLE"));
    assertEquals(400, options.getInt("LENGTH"));
    assertEquals(1.0, options.getDouble("STRENGTH"), 0);
    assertRefused(options, "STYLE", "C");
    assertRefused(options, "LENGTH", 9);
    assertRefused(options, "LENGTH", 20.5);
    assertRefused(options, "STRENGTH", 1.01);
    assertRefused(options, "REMOVE", "yes");
    assertRefused(options, "MISSING", 1);
    assertEquals(400, options.getInt("LENGTH"));

    ConstraintManager constraints = new ConstraintManager(options);
    // STRENGTH is enabled only while STYLE is "B" and REMOVE is false, and STYLE only while REMOVE
    // is false.
    constraints.enableOnCondition(constraints.createItemCondition(style, "B")
        .and(constraints.createValueCondition("REMOVE", Boolean.FALSE)), strength);
    constraints.enableOnValue("REMOVE", Boolean.FALSE, "STYLE");
    assertFalse(strength.isEnabled());
    options.set("STYLE", "B");
    assertTrue(strength.isEnabled());
    // Setting REMOVE disables both dependent items, but REMOVE itself stays enabled.
    options.set("REMOVE", true);
    assertFalse(strength.isEnabled());
    assertFalse(style.isEnabled());
    assertTrue(remove.isEnabled());
  }
}
