/*
 * A DialogFragment with presenter delegate wiring, visibility callbacks and back handling.
 * supportVisible turns true in onResume unless the fragment is hidden, turns false in onPause, and
 * is flipped by onHiddenChanged while resumed, so onSupportVisible and onSupportInvisible
 * alternate. Back presses on a ComponentDialog reach onBackPressedSupport first.
 */
package com.module.mvp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.module.mvp.fragmentation.ISupportFragment;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.presenter.PresenterLifecycleDelegate;

/**
 * 带 Presenter 的 DialogFragment：resume 且未隐藏时可见；返回键先交给 {@link #onBackPressedSupport()}。
 */
public abstract class MvpDialogFragment<P extends Presenter> extends DialogFragment implements ISupportFragment {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(getClass());

    /**
     * True between an onSupportVisible and the next onSupportInvisible.
     */
    private boolean supportVisible;

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only a ComponentDialog has a back dispatcher; other dialogs get no hook and keep their
        // own back handling.
        if (dialog instanceof ComponentDialog) {
            ComponentDialog componentDialog = (ComponentDialog) dialog;
            // Registered with this fragment as lifecycle owner, so the callback is tied to the
            // fragment's lifecycle.
            componentDialog.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // When the press is unhandled, the callback disables itself around the
                    // re-dispatch, otherwise onBackPressed would call it again without end, and
                    // then re-enables itself for the next press.
                    if (!onBackPressedSupport()) {
                        // 未处理：交还给对话框的默认返回处理
                        setEnabled(false);
                        componentDialog.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    }
                }
            });
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenterDelegate.onTakeView(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment stays invisible until onHiddenChanged shows it.
        if (!supportVisible && !isHidden()) {
            supportVisible = true;
            onSupportVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            supportVisible = false;
            onSupportInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden equal to supportVisible means a real change: hiding while visible, or showing
        // while not visible.
        if (isResumed() && hidden == supportVisible) {
            supportVisible = !hidden;
            if (hidden) {
                onSupportInvisible();
            } else {
                onSupportVisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        presenterDelegate.onDropView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        // True unless the activity is changing configurations.
        presenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        // False means unhandled, so the press goes on to the dialog's default handling.
        return false;
    }
}
