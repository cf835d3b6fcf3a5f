/*
 * Shows one image from a supplied set as a compound drawable on one side of the text, chosen by an
 * integer code. setImageResource stores the image ids and the side, then redraws for the current
 * code. setCode stores a new code, swaps in the matching image and reports the code to the
 * OnGetCodeListener.
 */
package com.module.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ToggleTextView extends AppCompatTextView {
    int code = 0;
    /**
     * Selects the side for the drawable: 0 left, 1 top, 2 right, 3 bottom; any other value leaves
     * the existing compound drawables in place.
     */
    int location = 0;
    OnGetCodeListener onGetCodeListener;
    int[] imageResource = new int[10];

    public interface OnGetCodeListener {
        void getCode(int code);
    }

    public void setOnGetCodeListener(OnGetCodeListener onGetCodeListener) {
        this.onGetCodeListener = onGetCodeListener;
    }

    public void setImageResource(int[] imageResource, int location) {
        // Any id of 0 is rejected before anything is stored, so the previous array and side stay
        // in place when the check fails.
        for (int i = 0; i < imageResource.length; i++) {
            if (imageResource[i] == 0) {
                throw new IllegalArgumentException("Unexpected null");
            }
        }
        this.imageResource = imageResource;
        this.location = location;
        setCode(code);
    }

    public int getCode() {
        return code;
    }


    public void setCode(int code) {
        this.code = code;
        // The code is used directly as an index into imageResource, so it must lie between 0 and
        // the array length minus 1.
        updateView(code);
        if (onGetCodeListener != null) {
            onGetCodeListener.getCode(code);
        }
    }

    private void updateView(int position) {
        Drawable drawable = getResources().getDrawable(imageResource[position]);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (location) {
            case 0:
                setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
    }


    public ToggleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleTextView(Context context) {
        super(context);
    }


}
