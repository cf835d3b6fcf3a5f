/*
 * Bottom sheet where the user draws a signature on a SignView. The SignView callbacks hide the
 * hint and enable confirm after a stroke, and undo both on clear. Confirm saves the drawing as
 * overage_sign.png in the app's external pictures folder, or in the external cache when that
 * folder is null. The absolute path is passed to OnSignListener, and the dialog closes whether or
 * not the save ran.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.view.SignView;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;

import java.io.File;

public class OverageSignDialog extends BaseDialogFragment<RxBasePresenter, OverageSignDialog> {
    protected AppCompatImageView closeAciv;
    protected SignView signView;
    protected AppCompatTextView desActv;
    protected SuperButton clearSb;
    protected SuperButton confirmSb;

    private OnSignListener onSignListener;

    public static OverageSignDialog create() {
        return new OverageSignDialog();
    }

    @Override
    public void onStart() {
        // Full-width bottom placement with animType 3; touching outside is allowed to cancel,
        // unlike the order details dialog.
        animType = 3;
        mDialogWidthRate = 1.f;
        mDialogHeightRate = 0.f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_oversea_sign;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        closeAciv = view.findViewById(R.id.close_aciv);
        signView = view.findViewById(R.id.sign_view);
        desActv = view.findViewById(R.id.des_actv);
        clearSb = view.findViewById(R.id.clear_sb);
        confirmSb = view.findViewById(R.id.confirm_sb);

        closeAciv.setOnClickListener(v -> {
            dismiss();
        });
        signView.setPenColor(getAppColor(R.color.text1));
        signView.setPaintWidth(DensityUtil.dp2px(2.5f));
        // Confirm is enabled only between a signing stroke and the next clear, and the description
        // hint is shown exactly when confirm is disabled.
        signView.setOnSignedListener(new SignView.OnSignedListener() {
            @Override
            public void onSigned() {
                desActv.setVisibility(View.GONE);
                confirmSb.setEnabled(true);
            }

            @Override
            public void onCleared() {
                desActv.setVisibility(View.VISIBLE);
                confirmSb.setEnabled(false);
            }
        });

        clearSb.setOnClickListener(new ClickProxy(view1 -> {
            signView.clear();
        }));

        confirmSb.setOnClickListener(new ClickProxy(view1 -> {
            // Saving happens only when the view reports it was touched and a listener is set;
            // otherwise the click just dismisses without writing a file.
            if (signView.getTouched() && null != onSignListener) {
                try {
                    // getExternalFilesDir can return null when external storage is not available,
                    // which is why there is a cache-dir fallback; the fixed file name means each
                    // confirm overwrites the previous signature.
                    File file = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    String path;
                    if (null != file) {
                        path = file.getAbsolutePath() + "/" + "overage_sign.png";
                    } else {
                        path = mContext.getExternalCacheDir() + File.separator + "overage_sign.png";
                    }
                    signView.save(path);
                    onSignListener.onSign(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        }));
    }

    public OverageSignDialog setOnSignListener(OnSignListener onSignListener) {
        this.onSignListener = onSignListener;
        return this;
    }

    /**
     * Receives the path of the saved PNG; it is called only after save returns without throwing.
     */
    public interface OnSignListener {
        void onSign(String path);
    }
}
