/*
 * Checks an XPopup attached to an anchor view: its content is translated to sit directly below or
 * above the anchor, the SimpleCallback sees the show and dismiss hooks in order, and a tap outside
 * the content dismisses the popup and detaches it. setUp places a 100×50 anchor 400 px down in a
 * FrameLayout; show builds each popup through XPopup.Builder and advances the main looper 300 ms
 * before anything is checked. The calls list records hook names in the order they fire.
 */
package com.module.common.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melmero.advance.mvp.ui.popup.UpDownInfoPopupView;
import com.module.common.widget.popup.core.BasePopupView;
import com.module.common.widget.popup.enums.PopupPosition;
import com.module.common.widget.popup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An attached popup opens next to its anchor, reports its life to the callback and closes on an outside tap. */
@RunWith(RobolectricTestRunner.class)
public class AttachPopupViewTest {
    private Activity activity;
    private View anchor;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final SimpleCallback callback = new SimpleCallback() {
        @Override
        public void beforeShow(BasePopupView popupView) {
            calls.add("beforeShow");
        }

        @Override
        public void onShow(BasePopupView popupView) {
            calls.add("onShow");
        }

        @Override
        public void beforeDismiss(BasePopupView popupView) {
            calls.add("beforeDismiss");
        }

        @Override
        public void onDismiss(BasePopupView popupView) {
            calls.add("onDismiss");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        params.topMargin = 400;
        root.addView(anchor, params);
        activity.setContentView(root);
        // Runs pending layout so the anchor has a screen position before a popup reads it.
        ShadowLooper.idleMainLooper();
    }

    private BasePopupView show(PopupPosition position) {
        UpDownInfoPopupView popup = new UpDownInfoPopupView(activity);
        new XPopup.Builder(activity).atView(anchor).popupPosition(position).setPopupCallback(callback).asCustom(popup).show();
        // Advances the clock 300 ms so the show animation has finished.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return popup;
    }

    @Test
    public void opensBelowTheAnchorAndClosesOnAnOutsideTap() {
        BasePopupView popup = show(PopupPosition.Bottom);
        assertTrue(popup.isShow());
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationOnScreen(at);
        popup.getLocationOnScreen(self);
        // Below the anchor, the content's top meets the anchor's bottom: anchor top in popup
        // coordinates (at[1] - self[1]) plus the anchor's height.
        assertEquals(at[1] - self[1] + anchor.getHeight(), popup.getPopupContentView().getTranslationY(), 0);

        long now = SystemClock.uptimeMillis();
        // A tap 10 px above the popup's bottom edge at the left, away from the content placed just
        // below the anchor.
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, popup.getHeight() - 10, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, popup.getHeight() - 10, 0));
        // Lets the dismiss animation run before the state is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertFalse(popup.isShow());
        // Dismissing also removes the popup from its parent.
        assertNull(popup.getParent());
        assertEquals(List.of("beforeShow", "onShow", "beforeDismiss", "onDismiss"), calls);
    }

    @Test
    public void topPositionOpensAboveTheAnchor() {
        BasePopupView popup = show(PopupPosition.Top);
        View content = popup.getPopupContentView();
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationOnScreen(at);
        popup.getLocationOnScreen(self);
        // Above the anchor, the content's bottom meets the anchor's top, so its translation is the
        // anchor top in popup coordinates minus the content height.
        assertEquals(at[1] - self[1] - content.getHeight(), content.getTranslationY(), 0);
    }
}
