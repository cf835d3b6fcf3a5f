package com.melmero.advance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.mvp.ui.activity.GuideActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.SplashActivity;
import com.melmero.advance.mvp.ui.dialog.LanguageFirstSelectDialog;
import com.melmero.advance.mvp.ui.dialog.PrivacyPolicyDialog;

import com.module.common.widget.superview.SuperButton;

import java.util.ArrayList;
import java.util.List;

/** What a person does on the first start: picks a language, pages through the guide, answers the privacy dialog. */
final class StartPath {

    /** The guide the last start paged through (null when none showed) and the text of the button it pressed. */
    static GuideActivity guide;
    static String guideButton;

    /** Runs from the launcher to the main screen, choosing the language at {@code language} in the first-launch list. */
    static AppRunner toMain(int language) throws Exception {
        AppRunner runner = past(AppRunner.launch(null, 0), language);
        runner.runUntil(MainActivity.class, 1_000);
        return runner;
    }

    /** Follows a start past the splash (and the language dialog and the guide) to whatever screen the app opens next. */
    static AppRunner past(AppRunner runner, int language) throws Exception {
        guide = null;
        guideButton = null;
        long end = System.currentTimeMillis() + 60_000;
        // The splash's fall-back timer may open the main screen before a slow guide answer opens
        // the guide over it: the next screen counts once it has stayed on top for a few steps.
        for (int settled = 0; settled < 5 && System.currentTimeMillis() < end; ) {
            runner.step();
            Activity top = runner.top();
            // Any null, splash or guide on top resets the count to 0. The loop ends only after 5
            // steps in a row on another screen, or once the 60 s are up.
            settled = top != null && !(top instanceof SplashActivity) && !(top instanceof GuideActivity) ? settled + 1 : 0;
            LanguageFirstSelectDialog dialog = dialog(runner.top(), LanguageFirstSelectDialog.class);
            if (dialog != null && dialog.getView() != null) {
                List<View> items = views(dialog.getView(), R.id.title_actv);
                if (!items.isEmpty()) {
                    // The index is in drawing order among the visible items. A value past the
                    // list's end throws here.
                    items.get(language).performClick();
                    answered(runner.top());
                }
            }
            if (runner.top() instanceof GuideActivity) {
                guide = (GuideActivity) runner.top();
                ViewPager pager = runner.top().findViewById(R.id.guide_vp);
                // Jumps straight to the last guide page, then steps once so its button is laid out
                // and visible to collect.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                runner.step();
                List<View> buttons = new ArrayList<>();
                // The pager's neighbouring pages can be visible too, so the last button in drawing
                // order is taken as the current page's.
                collect(pager, v -> v instanceof SuperButton, buttons);
                if (!buttons.isEmpty()) {
                    // The text is read before the click, since the click can close the guide.
                    guideButton = ((TextView) buttons.get(buttons.size() - 1)).getText().toString();
                    buttons.get(buttons.size() - 1).performClick();
                }
            }
        }
        return runner;
    }

    /**
     * Lets the stand-in answer while the splash's clock stands still, until the splash shows the launch screen
     * or leaves (for the guide): else its fall-back timer might open the main screen before the answers come.
     */
    static void answered(Activity splash) throws InterruptedException {
        // Waits at most 400 × 20 ms, about 8 s of real time. The sleep gives the answers real time
        // to arrive. idle() runs only tasks already due, so the splash's delayed timer never fires
        // here.
        for (int i = 0; i < 400 && splash.findViewById(R.id.jump_over_sb).getVisibility() != View.VISIBLE && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the privacy dialog on the main screen. */
    static void privacy(AppRunner runner, boolean accept) throws Exception {
        // Steps at most 50 times. If the dialog never shows, the lookup below returns null and the
        // test fails there.
        for (int i = 0; i < 50 && dialog(runner.top(), PrivacyPolicyDialog.class) == null; i++) {
            runner.step();
        }
        PrivacyPolicyDialog dialog = dialog(runner.top(), PrivacyPolicyDialog.class);
        dialog.getView().findViewById(accept ? R.id.positive_sb : R.id.negative_sb).performClick();
        runner.step();
    }

    /**
     * Returns the first top-level fragment of that class, ignoring child fragments. Returns null
     * for a null activity or one without a fragment manager.
     */
    static <T extends Fragment> T dialog(Activity activity, Class<T> cls) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, v -> v.getId() == id, out);
        return out;
    }

    /** Visible text views with text, in drawing order. */
    static List<View> texts(View root) {
        List<View> out = new ArrayList<>();
        collect(root, v -> v instanceof TextView && ((TextView) v).getText().length() > 0, out);
        return out;
    }

    /** The visible texts under root, one string. */
    static String textOf(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : texts(root)) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        // Every text ends with '\n'. With no text the result is empty.
        return sb.toString();
    }

    /**
     * Pre-order and depth-first in child order. A view that is not VISIBLE drops its whole
     * subtree, even if its children are VISIBLE.
     */
    private static void collect(View v, java.util.function.Predicate<View> p, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
    }
}
