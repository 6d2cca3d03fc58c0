/*
 * Unit tests that call the licence-related entry points of this package and check how each one
 * fails, plus one date built by c.a. The failureOf helper turns each call into the Throwable it
 * raised, so that several failures can be collected and asserted together.
 */
package com.intellij.a.b;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;

import static org.junit.Assert.*;

public class LicenceTest {

  /**
   * Returns whatever the check threw, Error subclasses included, or null if it finished normally.
   * Runnable cannot throw the checked a_2, so callers wrap it in an AssertionError.
   */
  private static Throwable failureOf(Runnable check) {
    try {
      check.run();
    } catch (Throwable t) {
      return t;
    }
    return null;
  }

  @Test
  public void noLicenceIsEverYielded() {
    Throwable fromB = failureOf(() -> { try { b_2.a("licence", "subject"); } catch (a_2 e) { throw new AssertionError(e); } });
    Throwable fromD = failureOf(() -> { try { d.a("licence", "subject"); } catch (a_2 e) { throw new AssertionError(e); } });
    Throwable fromE = failureOf(() -> { try { e.a("licence", "subject"); } catch (a_2 x) { throw new AssertionError(x); } });
    for (Throwable t : new Throwable[] {fromB, fromD, fromE}) {
      assertTrue(String.valueOf(t), t instanceof ExceptionInInitializerError);
    }
    // b_2's static initializer already failed above, so the JVM reports this second use as
    // NoClassDefFoundError instead of rerunning it.
    assertTrue(failureOf(() -> { try { b_2.a("again", "subject"); } catch (a_2 x) { throw new AssertionError(x); } })
        instanceof NoClassDefFoundError);
  }

  @Test
  public void verifierRefuses() {
    assertThrows(a_2.class, () -> f.a("licence", new m(), java.math.BigInteger.ONE, java.math.BigInteger.TEN));
  }

  @Test
  public void buildsExpiryDates() {
    Date date = c.a((short) 1, 2030, Calendar.MARCH, 5L, 9);
    // The fields are read in GMT, so the assertions expect 9 March 2030 at midnight in that zone.
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    cal.setTime(date);
    assertEquals(2030, cal.get(Calendar.YEAR));
    assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH));
    assertEquals(9, cal.get(Calendar.DAY_OF_MONTH));
    assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
  }
}
