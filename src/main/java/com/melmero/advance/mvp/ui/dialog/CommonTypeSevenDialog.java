/*
 * A dialog showing an icon and a title that closes itself about two seconds after its views are
 * created, with no buttons. initViewCreated fills the views, starts an RxJava interval timer whose
 * tick dismisses the dialog on the main thread, and sets the title alignment after layout.
 * onDestroy stops the timer and then reports destruction through the listener, whichever way the
 * dialog was closed.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 2s自动取消弹窗
 **/
public class CommonTypeSevenDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeSevenDialog> {

    private AppCompatImageView iconAciv;
    private AppCompatTextView titleActv;
    /**
     * Drawable resource for the icon; stays 0 when setIconRes is never called and is passed to
     * setImageResource as is.
     */
    private int iconRes;
    private String title = "";
    private CommonTypeSevenDialog dialogFragment;
    private OnBackClickListener onBackClickListener;
    /**
     * Handle to the auto-dismiss timer, kept so onDestroy can stop it.
     */
    private Disposable disposable;

    public static CommonTypeSevenDialog create() {
        return new CommonTypeSevenDialog();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        iconAciv = view.findViewById(R.id.icon_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        iconAciv.setImageResource(iconRes);
        titleActv.setText(title);

        // interval first emits after 2 seconds and then every 2 seconds until disposed, so a
        // dialog whose views appear at t=0 is dismissed at about t=2s.
        disposable = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Runs on the main thread because of observeOn above; the host may have
                        // saved its state by then (sent to the background), so the loss is allowed.
                        dismissAllowingStateLoss();
                    }
                });
        // Title alignment after layout: 3 or more lines become left-aligned, 1 or 2 stay centered;
        // the listener removes itself so this runs once.
        titleActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleActv.getViewTreeObserver().removeOnPreDrawListener(this);
                if (titleActv.getLineCount() > 2) {
                    titleActv.setGravity(Gravity.LEFT);
                } else {
                    titleActv.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks after the fragment is gone; the null check skips this when
        // the timer was never started.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Of the listener's two methods, this class calls only onDestroy.
        if (onBackClickListener != null) {
            onBackClickListener.onDestroy();
        }
    }

    public CommonTypeSevenDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public CommonTypeSevenDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeSevenDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_seven;
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeSevenDialog dialog);

        void onDestroy();
    }

}
