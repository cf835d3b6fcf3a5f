/*
 * Checks RegexUtils on six-digit trade passwords, login passwords and e-mail addresses, and on
 * trimming trailing zeros from amounts.
 */
package com.module.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Input checks of the password, trade-password and e-mail screens, and amount display. */
@RunWith(RobolectricTestRunner.class)
public class RegexUtilsTest {

    @Test
    public void tradePasswordRejectsRunsAndRepeats() {
        // isNumberPI is true for a run of consecutive digits in either direction, as in 123456 or
        // 654321; one break (123457) or a step of two (135791) gives false.
        assertTrue(RegexUtils.isNumberPI("123456"));
        assertTrue(RegexUtils.isNumberPI("654321"));
        assertFalse(RegexUtils.isNumberPI("123457"));
        assertFalse(RegexUtils.isNumberPI("135791"));
        // True only when all six digits are the same.
        assertTrue(RegexUtils.isNumberSame("888888"));
        assertFalse(RegexUtils.isNumberSame("888889"));
    }

    @Test
    public void loginPasswordNeedsLettersAndDigits() {
        // Letters and digits are both needed; 4 characters is too short and 17 too long, while 6
        // passes.
        assertTrue(RegexUtils.isPassword("abc123"));
        assertFalse(RegexUtils.isPassword("abcdefgh"));
        assertFalse(RegexUtils.isPassword("12345678"));
        assertFalse(RegexUtils.isPassword("a1b2"));
        assertFalse(RegexUtils.isPassword("abc123abc123abc12"));
    }

    @Test
    public void emailAndTrailingZeros() {
        assertTrue(RegexUtils.isEmail("user.name@mail.example.com"));
        assertFalse(RegexUtils.isEmail("user@"));
        // A null address gives false.
        assertFalse(RegexUtils.isEmail(null));
        // Trailing zeros are removed, and the point too when nothing follows it; integers stay as
        // they are.
        assertEquals("12.5", RegexUtils.subZeroAndDot("12.50"));
        assertEquals("8", RegexUtils.subZeroAndDot("8.00"));
        assertEquals("100", RegexUtils.subZeroAndDot("100"));
    }
}
