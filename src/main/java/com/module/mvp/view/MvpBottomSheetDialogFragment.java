/*
 * A bottom-sheet dialog fragment that wires a presenter delegate into its lifecycle. The
 * delegate's state is restored in onCreate, it gets the view once the view is created and drops it
 * before the view is destroyed, and its saved state is nested under one key.
 */
package com.module.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.presenter.PresenterLifecycleDelegate;

/**
 * 带 Presenter 的底部弹窗
 */
public abstract class MvpBottomSheetDialogFragment<P extends Presenter> extends BottomSheetDialogFragment {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * Built with the runtime subclass, not this abstract class.
     */
    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(getClass());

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
    public void onDestroyView() {
        // Called before super, while the view still exists.
        presenterDelegate.onDropView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        // Passes true when there is no activity or the activity is not changing configurations,
        // and false during a rotation.
        presenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
    }
}
