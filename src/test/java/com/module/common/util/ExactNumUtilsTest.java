/*
 * Checks ExactNumUtils, which takes and returns decimal strings, on values where binary floating
 * point would drift, along with its rounding modes, comparisons and decimal-place counting. Calls
 * given a scale round or pad to that many places; calls without one keep the exact result.
 */
package com.module.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

/** Amounts, prices and lots in the trade, deposit and follow jobs are computed as decimal strings. */
public class ExactNumUtilsTest {

    @Test
    public void arithmeticIsDecimalNotBinary() {
        // As doubles, 0.1 + 0.2 gives 0.30000000000000004; here the result is exactly "0.3".
        assertEquals("0.3", ExactNumUtils.add("0.1", "0.2"));
        // Without a scale the result keeps the operands' four places.
        assertEquals("1.2049", ExactNumUtils.sub("1.2050", "0.0001"));
        // stop-loss limit: ask 1.2000 - mindis 0.0050 at 4 places
        assertEquals("1.1950", ExactNumUtils.sub("1.2000", "0.0050", 4));
        // follow: minimum 100, current 40 gives "60.00"
        assertEquals("60.00", ExactNumUtils.sub("100", "40", 2));
        // deposit: 710 / 7.1 gives 100.00
        assertEquals("100.00", ExactNumUtils.div("710", "7.1", 2));
        // lots grid check multiplies to an integer string
        assertEquals("15", ExactNumUtils.mul("0.15", "100", 0));
    }

    @Test
    public void roundingHalfUpUnlessTold() {
        // Decimal half-up rounds 1.005 to 1.01.
        assertEquals("1.01", ExactNumUtils.mul("1.005", "1", 2));
        // 2 / 3 = 0.666… rounds half up to 0.67.
        assertEquals("0.67", ExactNumUtils.div("2", "3", 2));
        // withdraw estimate rounds down: 7.1 x 10.555 = 74.9405 gives 74.94
        assertEquals("74.94", ExactNumUtils.mul("7.1", "10.555", 2, BigDecimal.ROUND_DOWN));
        // 7.1 × 10.5565 = 74.95115, which rounds half up to 74.95.
        assertEquals("74.95", ExactNumUtils.mul("7.1", "10.5565", 2));
        // 0.125 rounds half up to 0.13.
        assertEquals("0.13", ExactNumUtils.bigdecimal("0.125", 2));
        assertEquals("0.00", ExactNumUtils.regularizePrice(0));
        assertEquals("1.50", ExactNumUtils.regularizePrice(1.5, 2));
        // Half-up moves a halfway value away from zero, so the negative price goes to -2.35.
        assertEquals("-2.35", ExactNumUtils.regularizePrice(-2.345, 2));
    }

    @Test
    public void comparisonsIgnoreTrailingZeros() {
        assertEquals(1, ExactNumUtils.compareResult("100.01", "100"));
        // Values are compared, not scales, so 1.50 equals 1.5.
        assertEquals(0, ExactNumUtils.compareResult("1.50", "1.5"));
        assertEquals(-1, ExactNumUtils.compareResult("-0.01", "0"));
        assertTrue(ExactNumUtils.compare("10.5", "10.49"));
        // compare is true only when the first value is strictly greater; equal values give false.
        assertFalse(ExactNumUtils.compare("10", "10.00"));
        assertTrue(ExactNumUtils.equal("0.00", "0"));
    }

    @Test
    public void pointCountsDecimalDigits() {
        assertEquals(2, ExactNumUtils.getPoint("0.01"));
        // Trailing zeros count: "1.23450" has 5 places.
        assertEquals(5, ExactNumUtils.getPoint("1.23450"));
        assertEquals(0, ExactNumUtils.getPoint("100"));
    }
}
