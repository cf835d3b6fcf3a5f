/*
 * Checks day/night switching through AppUIModeManager and the skinnable views. The first test
 * stores mode 1 in SpUtils, registers an activity that handles uiMode changes itself, puts a
 * SkinnableTextView with a resource text color into it, then switches: the stored mode becomes 2,
 * AppCompat's default night mode becomes MODE_NIGHT_YES, and the view's color goes back to the
 * resource. The second test re-skins a SkinnableRefreshHeader directly. tearDown resets the
 * process-wide night mode so one test does not leak it into the next.
 */
package com.module.common.uimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.melmero.advance.manager.AppUIModeManager;
import com.module.common.R;
import com.module.common.uimode.skinnableviews.custom.SkinnableRefreshHeader;
import com.module.common.uimode.skinnableviews.natives.SkinnableTextView;
import com.module.common.util.AppUtils;
import com.module.common.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switching day/night stores the mode, flips the night flag and re-skins the views of the screen. */
@RunWith(RobolectricTestRunner.class)
public class UIModeSwitchTest {

    @After
    public void tearDown() {
        // AppCompatDelegate's default night mode is static, so it is returned to day after every
        // test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void switchRestoresRecordedColorsAndFlipsMode() {
        // SpUtils needs the application context set through AppUtils before it can store the mode.
        AppUtils.init(RuntimeEnvironment.getApplication());
        // Starting value 1 is the day mode here; after one switch the stored value is expected to
        // be 2.
        SpUtils.putInt("ui_mode", 1);
        AppUIModeManager manager = AppUIModeManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        // Switching in place needs a screen that handles uiMode changes itself (android:configChanges).
        ActivityInfo info = new ActivityInfo();
        // CONFIG_UI_MODE tells Robolectric the activity handles the mode change itself, so the
        // same activity and view survive the switch instead of being recreated.
        info.name = AppCompatActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.configChanges = ActivityInfo.CONFIG_UI_MODE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The view records the color resource from these attributes so it can apply it again after
        // a mode change.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/text1")
                .build();
        SkinnableTextView textView = new SkinnableTextView(activity, attrs);
        FrameLayout content = new FrameLayout(activity);
        content.addView(textView);
        activity.setContentView(content);
        assertFalse(UIModeUtil.isNightMode(activity));

        // A literal green overwrites the recorded color, so the check after switching proves the
        // resource was applied again rather than left in place.
        textView.setTextColor(0xff00ff00);
        manager.switchUIMode(activity);

        assertEquals(2, SpUtils.getInt("ui_mode", 1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(UIModeUtil.isNightMode(activity));
        // The resource is resolved through the activity, whose configuration is now night, so both
        // sides use the same color set.
        assertEquals(ContextCompat.getColor(activity, R.color.text1), textView.getCurrentTextColor());
    }

    @Test
    public void refreshHeaderReskinAppliesRecordedBackground() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@color/bg3")
                .build();
        // Inflation from a layout goes through the two-argument constructor.
        SkinnableRefreshHeader header = new SkinnableRefreshHeader(activity, attrs);
        // Green set directly; re-skinning must replace it with the bg3 color recorded from the
        // attributes.
        header.setPrimaryColor(0xff00ff00);

        // Called directly, without a mode switch, to apply the recorded background once.
        header.skinnableView();

        assertEquals(ContextCompat.getColor(activity, R.color.bg3), ((ColorDrawable) header.getBackground()).getColor());
    }
}
