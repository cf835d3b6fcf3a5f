/*
 * Shows the face-capture timeout dialog with no title bar and passes its two button taps to the
 * listener given through setDialogListener. Nothing in this class dismisses the dialog on either
 * tap. With no listener set, both taps do nothing.
 */
package com.melmero.advance.face;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.melmero.advance.R;

/**
 * 人脸采集超时提示框：重新采集或返回
 */
public class TimeoutDialog extends Dialog {

    /**
     * Read at click time, so it can be set or replaced at any point, even after the dialog is
     * shown. It may be null.
     */
    private OnTimeoutDialogClickListener mListener;

    public TimeoutDialog(Context context) {
        super(context);
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.face_timeout_dialog);
        findViewById(R.id.face_timeout_recollect).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRecollect();
            }
        });
        findViewById(R.id.face_timeout_return).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReturn();
            }
        });
    }

    public interface OnTimeoutDialogClickListener {
        /**
         * 重新采集
         */
        void onRecollect();

        /**
         * 返回
         */
        void onReturn();
    }
}
