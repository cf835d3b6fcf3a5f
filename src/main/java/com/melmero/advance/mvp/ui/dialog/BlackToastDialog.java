/*
 * Shows a small centered toast-style dialog with an icon and a line of text, then closes itself on
 * a timer. create and the setters fill iconRes and title before showing, since initViewCreated
 * copies them into the views only once. The timer subscription started there is kept in disposable
 * and released in onDestroy.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BlackToastDialog extends BaseDialogFragment<RxBasePresenter, BlackToastDialog> {
    private int iconRes = 0;
    private String title = "";
    private Disposable disposable;

    public static BlackToastDialog create() {
        return new BlackToastDialog();
    }

    @Override
    public void onStart() {
        // Width and height rates of 0, centered, half dim, and touches outside cancel.
        mDialogWidthRate = 0f;
        mDialogHeightRate = 0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = true;
        super.onStart();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_black_toast;
    }

    protected AppCompatImageView iconAciv;
    protected AppCompatTextView titleActv;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        iconAciv = (AppCompatImageView) view.findViewById(R.id.icon_aciv);
        titleActv = (AppCompatTextView) view.findViewById(R.id.title_actv);
        iconAciv.setImageResource(iconRes);
        titleActv.setText(title);

        // auto-dismiss after two seconds
        disposable = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // interval keeps ticking on a background scheduler until disposed; observeOn
                    // moves each tick to the main thread for dismiss, and any exception from
                    // dismiss is printed, not thrown.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops later ticks from calling dismiss after the fragment is destroyed.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public BlackToastDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public BlackToastDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
