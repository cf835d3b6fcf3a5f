/*
 * A fragment with presenter delegate wiring and a visibility state that combines resume, hidden
 * state, the user-visible hint and the parent's visibility. Every change goes through
 * dispatchSupportVisible. It runs onLazyInitView once before the first onSupportVisible, then
 * pushes the change down to resumed MvpFragment children, so nested fragments follow their parent.
 */
package com.module.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.module.mvp.fragmentation.ISupportFragment;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.presenter.PresenterLifecycleDelegate;

/**
 * 带 Presenter 的 Fragment：视图创建后交给 Presenter，视图销毁时收回。
 * 可见性：resume 且未隐藏、父 Fragment 可见时为可见；第一次可见时回调 {@link #onLazyInitView}。
 */
public abstract class MvpFragment<P extends Presenter> extends Fragment implements ISupportFragment {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(getClass());

    private boolean supportVisible;
    private boolean lazyInited;
    private Bundle savedState;

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the lazy init, which may come much later, still gets the saved state from
        // creation.
        savedState = savedInstanceState;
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
    public void onResume() {
        super.onResume();
        if (!supportVisible && isParentVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding matters only when the fragment is visible; showing matters only when the whole
        // parent chain allows it.
        if (isResumed() && (hidden ? supportVisible : isParentVisible())) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same rules for the pager hint: it acts only on a real change, and turning visible also
        // needs the parent chain.
        if (isResumed() && isVisibleToUser != supportVisible && (!isVisibleToUser || isParentVisible())) {
            dispatchSupportVisible(isVisibleToUser);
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
        presenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
    }

    /**
     * True when this fragment is not hidden, has the user-visible hint and has a visible parent. A
     * missing parent, or one that is not an ISupportFragment, counts as visible.
     */
    private boolean isParentVisible() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        return !(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible();
    }

    private void dispatchSupportVisible(boolean visible) {
        // Set first, so the callbacks and the children's isParentVisible check below see the new
        // state.
        supportVisible = visible;
        if (visible) {
            // onLazyInitView runs at most once per instance, before its first onSupportVisible.
            if (!lazyInited) {
                lazyInited = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // 子 Fragment 随父 Fragment 可见/不可见
        if (isAdded()) {
            // Runs only while the fragment is added, as getChildFragmentManager needs an attached
            // fragment. Children that are not MvpFragments, or are not resumed, are skipped.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof MvpFragment && child.isResumed()) {
                    MvpFragment<?> fragment = (MvpFragment<?>) child;
                    // Showing reaches only children that are invisible and whose own hidden state
                    // and hint allow it; hiding reaches only visible children. Each child then
                    // recurses into its own children.
                    if (visible ? fragment.isParentVisible() && !fragment.supportVisible : fragment.supportVisible) {
                        fragment.dispatchSupportVisible(visible);
                    }
                }
            }
        }
    }

    /**
     * 第一次对用户可见时调用一次，用于懒加载
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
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
        return false;
    }
}
