/*
 * Measures the soft keyboard with a zero-width, full-height popup whose window resizes with the
 * input method. On each layout pass of the popup, the screen height minus the bottom of its
 * visible frame is sent to the observer together with the current orientation. Construct it, set
 * an observer, and then call start once the activity window has a token; close drops the observer
 * and dismisses the popup.
 */
package com.module.common.util.keyboard;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 测软键盘高度: 一个不可见、随输入法缩放的 PopupWindow, 其可见区域底边与屏幕底边之差即键盘高度
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final Activity activity;
    private final View popupView;
    private final View parentView;
    private KeyboardHeightObserver observer;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new FrameLayout(activity);
        setContentView(popupView);
        // ADJUST_RESIZE makes the popup window shrink when the keyboard opens, which is what moves
        // the visible frame's bottom; INPUT_METHOD_NEEDED keeps the popup working alongside the
        // input method.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup off the activity's content, while MATCH_PARENT height lets
        // its frame span the screen.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        parentView = activity.findViewById(android.R.id.content);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this::handleOnGlobalLayout);
    }

    /**
     * 窗口已附着后调用 (如 view.post 中)
     */
    public void start() {
        // Showing without a window token would fail, and the isShowing check makes repeated calls
        // do nothing.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        if (observer != null) {
            // E.g. a screen height of 2340 and a visible bottom of 1500 give 840; with the
            // keyboard closed the bottom reaches the screen edge and the value is 0 or less.
            observer.onKeyboardHeightChanged(screenSize.y - rect.bottom, activity.getResources().getConfiguration().orientation);
        }
    }
}
