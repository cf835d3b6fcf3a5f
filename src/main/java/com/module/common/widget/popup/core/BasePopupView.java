/*
 * Root view for every popup. show adds it full-size to the activity's decor view and builds the
 * content once. On the next frame it places the content, runs the animator and fades in the
 * shadow. status moves DISMISS to SHOWING to SHOW, then DISMISSING back to DISMISS, each later
 * step after PopupAnimator.DURATION, and guards show and dismiss against repeats. The shadow is
 * drawn from shadowTop down, under the children. Touches above shadowTop dismiss and pass through;
 * unhandled taps outside the content and the back key also dismiss.
 */
package com.module.common.widget.popup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.util.XPopupUtils;

/**
 * 弹窗根视图：盖在 Activity 的 DecorView 上，点击内容以外或按返回键消失
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7f000000;
    private static final int STATUS_DISMISS = 0;
    private static final int STATUS_SHOWING = 1;
    private static final int STATUS_SHOW = 2;
    private static final int STATUS_DISMISSING = 3;

    /**
     * Replaced by XPopup.Builder.asCustom; otherwise default options apply.
     */
    public PopupInfo popupInfo = new PopupInfo();
    /**
     * Chosen on each show, custom animator first; dismiss uses the same instance.
     */
    protected PopupAnimator popupContentAnimator;
    /**
     * 阴影从这一高度开始，上方不遮挡，触摸直接穿透
     */
    protected int shadowTop;

    /**
     * Lifecycle state; show proceeds only from DISMISS.
     */
    private int status = STATUS_DISMISS;
    /**
     * Content is built on the first show only; later shows reuse it.
     */
    private boolean created;
    /**
     * Current shadow ARGB, animated by animateShadow; 0 draws nothing.
     */
    private int shadowColor;
    /**
     * Colour to restore on dismiss; null when show changed nothing.
     */
    private Integer oldNavigationBarColor;

    public BasePopupView(Context context) {
        super(context);
        // Focusable in touch mode, so requestFocus in show can succeed and the key listener gets
        // the back key.
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed on both down and up while visible, but only up dismisses, so one
            // press dismisses once.
            if (keyCode == KeyEvent.KEYCODE_BACK && status != STATUS_DISMISS) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * @return 包裹内容的外框布局，0 时直接放内容
     */
    protected int getPopupLayoutId() {
        return 0;
    }

    /**
     * @return 弹窗内容布局
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * 内容加入后调用一次，在这里查找视图、设置数据
     */
    protected void onCreate() {
    }

    /**
     * 布局完成后摆放内容
     */
    protected void doAttach() {
    }

    /**
     * @return 内容的出场动画，null 为无动画
     */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected void addInnerContent() {
        // Inflates the content layout straight into this view, where it becomes child 0.
        inflate(getContext(), getImplLayoutId(), this);
    }

    public View getPopupContentView() {
        // show, doAttach and the outside-tap check all treat child 0 as the content.
        return getChildAt(0);
    }

    public boolean isShow() {
        // True while showing and dismissing too, not only once fully shown.
        return status != STATUS_DISMISS;
    }

    public BasePopupView show() {
        Activity activity = XPopupUtils.getActivity(getContext());
        // Ignored in any other state, when no activity is found, or when the view is already
        // attached.
        if (status != STATUS_DISMISS || activity == null || getParent() != null) {
            return this;
        }
        status = STATUS_SHOWING;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            // Content is inflated and onCreate runs once per view, after the view is attached to
            // the decor.
            addInnerContent();
            onCreate();
        }
        if (popupInfo.navigationBarColor != null) {
            // Saved only when a colour is set, so dismiss restores only what show changed.
            oldNavigationBarColor = activity.getWindow().getNavigationBarColor();
            activity.getWindow().setNavigationBarColor(popupInfo.navigationBarColor);
        }
        requestFocus();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        View content = getPopupContentView();
        // Hidden until positioned, so the first frame does not show it at the default position.
        content.setVisibility(INVISIBLE);
        // 布局完成、量出尺寸后再摆放、播放动画
        post(() -> {
            // Runs after the first layout, when sizes and target positions are known; doAttach
            // comes before the animator is chosen because AttachPopupView's animator depends on
            // its result.
            doAttach();
            popupContentAnimator = popupInfo.customAnimator != null ? popupInfo.customAnimator : getPopupAnimator();
            if (popupContentAnimator != null) {
                // Puts the content in its start state before it becomes visible.
                popupContentAnimator.initAnimator();
            }
            content.setVisibility(VISIBLE);
            if (popupContentAnimator != null) {
                popupContentAnimator.animateShow();
            }
            // Without a shadow the target is 0, which animateShadow skips when already 0.
            animateShadow(popupInfo.hasShadowBg ? SHADOW_COLOR : 0);
            postDelayed(() -> {
                // Skips onShow when dismiss has begun before the delay ran out.
                if (status != STATUS_SHOWING) {
                    return;
                }
                status = STATUS_SHOW;
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onShow(this);
                }
            }, PopupAnimator.DURATION);
        });
        return this;
    }

    public void dismiss() {
        // Also allowed mid-show, so a quick back press cancels the pending onShow.
        if (status != STATUS_SHOW && status != STATUS_SHOWING) {
            return;
        }
        status = STATUS_DISMISSING;
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
        }
        animateShadow(0);
        // Removal waits one animation duration so the exit animation and the shadow fade can play.
        postDelayed(() -> {
            Activity activity = XPopupUtils.getActivity(getContext());
            if (oldNavigationBarColor != null && activity != null) {
                activity.getWindow().setNavigationBarColor(oldNavigationBarColor);
                oldNavigationBarColor = null;
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // Back to DISMISS only after removal; until then show() ignores calls.
            status = STATUS_DISMISS;
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onDismiss(this);
            }
        }, PopupAnimator.DURATION);
    }

    private void animateShadow(int toColor) {
        // Same colour means no animator; e.g. a popup without a shadow stays at 0.
        if (shadowColor == toColor) {
            return;
        }
        // ArgbEvaluator blends each channel, so the shadow fades through alpha instead of jumping.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), shadowColor, toColor);
        animator.setDuration(PopupAnimator.DURATION);
        animator.addUpdateListener(animation -> {
            shadowColor = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowColor != 0) {
            canvas.save();
            // Shadow only below shadowTop, matching the area where touches are not passed through.
            canvas.clipRect(0, shadowTop, getWidth(), getHeight());
            canvas.drawColor(shadowColor);
            canvas.restore();
        }
        // Children are drawn after the shadow, so the content sits on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With shadowTop at 0 no touch lands here.
        if (ev.getY() < shadowTop) {
            // 阴影上方：关闭弹窗，触摸交给下面的界面
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            // false lets the decor view offer the touch to the views beneath this popup.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 内容没有处理的触摸：落在内容外就关闭
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Visible bounds of the content, checked against the raw tap position; taps inside the
            // content that it did not handle leave the popup open.
            Rect rect = new Rect();
            getPopupContentView().getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
            }
        }
        // Consumes everything, so touches do not reach the views beneath while the popup is open.
        return true;
    }
}
