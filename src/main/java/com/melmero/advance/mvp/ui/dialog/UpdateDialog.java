/*
 * Shows the update layout and passes the inflated view and the dialog itself to an OnViewListener,
 * so any binding of its contents and any dismissal happen in the caller's code.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

/**
 * 更新对话框
 */
public class UpdateDialog extends BaseDialogFragment<RxBasePresenter, UpdateDialog> {

    public static UpdateDialog create() {
        return new UpdateDialog();
    }

    public UpdateDialog() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // The listener is read only once here, so setOnViewListener must be called before the view
        // is created. Without it, this class wires nothing in the layout.
        if (onViewListener != null) {
            onViewListener.onView(view, this);
        }
    }

    private OnViewListener onViewListener;

    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
    }

    public interface OnViewListener {
        /**
         * 初始化View
         *
         * @param view
         * @param updateDialog
         */
        void onView(View view, UpdateDialog updateDialog);
    }

}
