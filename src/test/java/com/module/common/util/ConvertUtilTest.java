/*
 * Checks where ConvertUtil.changTVsize puts its AbsoluteSizeSpan on a price with no space in it.
 */
package com.module.common.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text spans ConvertUtil builds for prices. */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {

    @Test
    public void sizeSpanOfADecimalWithoutASpaceStartsAtTheStart() {
        // For "1234.56" the span runs from offset 0 to 5, covering "1234." and leaving the
        // decimals "56" outside.
        SpannableString s = ConvertUtil.changTVsize("1234.56", 12);
        AbsoluteSizeSpan span = s.getSpans(0, s.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(0, s.getSpanStart(span));
        assertEquals(5, s.getSpanEnd(span));
    }
}
