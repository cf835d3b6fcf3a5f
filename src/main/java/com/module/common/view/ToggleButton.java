/*
 * An image button that switches between an on and an off drawable on each click, reporting the new
 * state to an OnChangeListener. When animation is enabled and the two drawables are missing or
 * identical, it instead rotates itself to 180 degrees and back. getAttr reads the drawables, the
 * start state and the animation flag from XML. The constructor then shows the start image and
 * installs the click handler. A partner button set through setToggleButton receives this button's
 * state as it was before the click.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.module.common.R;

/**
 * 描述：状态转换按钮（动效）
 */
public class ToggleButton extends AppCompatImageButton {
    private Context mContext;
    private boolean mToggle = false;
    private OnChangeListener mOnChangeListener;
    private ToggleButton toggleButton;
    private boolean isHasAnimation = false;
    private boolean isFunction = false;
    private int drawableOn;
    /**
     * Both hold resource ids, or -1 when the attribute is absent; if either one is -1, setToggle
     * changes nothing.
     */
    private int drawableOff;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        getAttr(attrs);
        setToggle(mToggle);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleButton != null)
                    toggleButton.setToggle(mToggle);
                // Rotation mode is used only when animation is on and there is no distinct on/off
                // pair; in that case the listener gets the flipped isFunction instead of mToggle.
                if (isHasAnimation && (drawableOn == drawableOff || drawableOn == -1 || drawableOff == -1)) {
                    if (mOnChangeListener != null)
                        mOnChangeListener.afterStateChanged(!isFunction);
                    setFunction(!isFunction);
                } else {
                    setToggle(!mToggle);
                    if (mOnChangeListener != null)
                        mOnChangeListener.afterStateChanged(mToggle);
                }
            }
        });
    }

    private void getAttr(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        drawableOn = typedArray.getResourceId(R.styleable.ToggleButton_tb_drawable_on, -1);
        drawableOff = typedArray.getResourceId(R.styleable.ToggleButton_tb_drawable_off, -1);
        mToggle = typedArray.getBoolean(R.styleable.ToggleButton_tb_on_off, false);
        isHasAnimation = typedArray.getBoolean(R.styleable.ToggleButton_tb_has_animation, false);
        typedArray.recycle();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    public void setFunction(boolean isFunction) {
        this.isFunction = isFunction;
        // The pivot is set to the current center so the button turns in place; before layout,
        // width and height are 0 and the pivot falls on the top-left corner.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);
        if (isFunction) {
            animate().rotation(180f);
        } else {
            animate().rotation(0f);
        }
    }

    public boolean isFunction() {
        return isFunction;
    }

    public void setToggle(boolean toggle) {
        // Both drawables are required; otherwise mToggle keeps its old value, so a non-rotating
        // click then reports the unchanged state to the listener.
        if (drawableOn != -1 && drawableOff != -1) {
            mToggle = toggle;
            setImageResource(toggle ? drawableOn : drawableOff);
        }
    }

    public boolean ismToggle() {
        return mToggle;
    }

    public void setToggleButton(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    public interface OnChangeListener {
        void afterStateChanged(boolean isFunction);
    }
}
