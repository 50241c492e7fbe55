/*
 * Checks that the formatter always writes seven decimals and cuts any further digits instead of
 * rounding them.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TruncatingNumberFormatterTest {

    @Test
    public void cutsToSevenDecimalsTowardZero() {
        NumberFormatter formatter = new TruncatingNumberFormatter();
        assertEquals("48.1234567", formatter.formatValue(48.123456789123));
        // Rounding would turn -16.99999999 into -17.0000000, but cutting toward zero keeps -16 and
        // only drops the eighth decimal.
        assertEquals("-16.9999999", formatter.formatDisplay(-16.99999999));
        // A whole number is padded to seven zero decimals rather than printed as 15 or 15.0.
        assertEquals("15.0000000", formatter.formatValue(15));
    }
}
