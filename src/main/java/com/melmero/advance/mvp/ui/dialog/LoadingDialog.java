/*
 * Shows a Lottie loading animation in a dialog that the back key cannot close, and reports its
 * destruction to an optional listener. The animation starts when the view is set up and is paused
 * on destroy.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.mvp.presenter.RxPresenter;

/**
 * @描述: loading对话框
 **/
@SuppressLint("NonConstantResourceId")
public class LoadingDialog extends BaseDialogFragment<RxPresenter, LoadingDialog> {

    private LottieAnimationView lottieView;
    private FrameLayout loadingFl;

    private OnDestroyListener onDestroyListener;
    private LoadingDialog dialogFragment;

    public static LoadingDialog create() {
        return new LoadingDialog();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //按下返回键时的处理
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consuming the back key's down event keeps the dialog from handling the
                    // press, so back does not dismiss it; every other key event, including the
                    // back key's up event, is passed on.
                    return true;
                }
                return false;
            }

        });

        loadingFl = view.findViewById(R.id.loading_fl);
        lottieView = view.findViewById(R.id.lottie_view);

        lottieView.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }

        // lottieView is only assigned once initViewCreated has run, so the null check covers a
        // dialog destroyed before its view was built.
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }

    public LoadingDialog setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    public interface OnDestroyListener {
        void onDestroy();
    }
}
