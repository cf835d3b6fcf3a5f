/*
 * Checks that SeparatedEditText caps its text at maxLength, trims existing text when the limit is
 * lowered, and empties through clearText.
 */
package com.module.common.view;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code box keeps at most maxLength characters (6 unless set), and clearText empties it. */
@RunWith(RobolectricTestRunner.class)
public class SeparatedEditTextTest {
    private SeparatedEditText editText;

    @Before
    public void setUp() {
        editText = new SeparatedEditText(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedDigitsAreCollectedUpToTheBoxCount() {
        // Characters are appended one at a time as typing does; those after the sixth are dropped.
        for (char c : "12345678".toCharArray()) {
            editText.getText().append(c);
        }
        assertEquals("123456", editText.getText().toString());
    }

    @Test
    public void shorterMaxLengthTrimsAndLimitsInput() {
        editText.setText("123456");
        // Lowering the limit to 4 cuts the existing text to its first four characters.
        editText.setMaxLength(4);
        assertEquals("1234", editText.getText().toString());
        // Once the box is full, further input is refused.
        editText.getText().append('9');
        assertEquals("1234", editText.getText().toString());
        editText.clearText();
        assertEquals("", editText.getText().toString());
    }
}
