/*
 * Checks ClearEditText's clear icon, its right compound drawable: it shows only while the field
 * has focus and text, and an ACTION_UP over it empties the field and hides the icon. setUp
 * measures and lays out the field at 400×100 so touch x values fall on real bounds.
 */
package com.module.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clear icon shows only for focused, non-empty input, and tapping it empties the field. */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {
    private ClearEditText editText;

    @Before
    public void setUp() {
        editText = new ClearEditText(RuntimeEnvironment.getApplication());
        // No window lays the view out, so size and layout are set by hand; the icon's hit area
        // depends on the view's width.
        editText.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        editText.measure(spec, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        editText.layout(0, 0, 400, 100);
    }

    /**
     * Sends only an ACTION_UP at mid height 50; the clear action happens on the up event alone.
     */
    private boolean tapAt(float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0);
        return editText.onTouchEvent(up);
    }

    @Test
    public void iconFollowsFocusAndText() {
        editText.setText("abc");
        // Index 2 is the right drawable; text without focus shows no icon.
        assertNull(editText.getCompoundDrawables()[2]);
        editText.requestFocus();
        assertNotNull(editText.getCompoundDrawables()[2]);
        editText.setText("");
        assertNull(editText.getCompoundDrawables()[2]);
    }

    @Test
    public void tappingTheIconClearsButTappingTheTextDoesNot() {
        editText.requestFocus();
        editText.setText("13800138000");
        // x = 10 lies in the text area at the left, so the text stays.
        tapAt(10);
        assertEquals("13800138000", editText.getText().toString());
        // One pixel inside the right edge, minus the right padding, lands on the icon.
        tapAt(399 - editText.getPaddingRight());
        assertEquals("", editText.getText().toString());
        assertNull(editText.getCompoundDrawables()[2]);
    }
}
