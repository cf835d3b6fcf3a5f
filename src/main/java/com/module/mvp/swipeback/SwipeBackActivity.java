/*
 * Base activity that ties a presenter to its own lifecycle through PresenterLifecycleDelegate,
 * adds an edge-swipe layout, and offers helpers to place root fragments. Presenter state is
 * restored before the view is taken in onCreate and saved in onSaveInstanceState. On destroy the
 * view is dropped, and the presenter is destroyed only when the activity is not changing
 * configuration. A back press goes first to the last visible ISupportFragment in the fragment list
 * and its children, then to onBackPressedSupport.
 */
package com.module.mvp.swipeback;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.module.mvp.fragmentation.ISupportFragment;
import com.module.mvp.fragmentation.anim.FragmentAnimator;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.presenter.PresenterLifecycleDelegate;

import java.util.List;

/**
 * 带 Presenter 的 Activity：可从屏幕边缘右滑关闭，管理根 Fragment 的加载与显示隐藏，
 * 返回键先交给可见的 {@link ISupportFragment}。
 */
public abstract class SwipeBackActivity<P extends Presenter> extends AppCompatActivity {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * Built from getClass(), so the RequiresPresenter annotation on the concrete subclass decides
     * the presenter.
     */
    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(getClass());
    private SwipeBackLayout swipeBackLayout;

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
        if (savedInstanceState != null) {
            // Must run before onTakeView, whose getPresenter call consumes the restored bundle to
            // find or recreate the presenter.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        presenterDelegate.onTakeView(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has completed, including any code a subclass runs there.
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onDestroy() {
        presenterDelegate.onDropView();
        // isChangingConfigurations separates recreation, where the presenter stays in the static
        // map, from the activity finishing for good.
        presenterDelegate.onDestroy(!isChangingConfigurations());
        super.onDestroy();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Fragment 切换动画，子类可改写
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(0, 0, 0, 0);
    }

    /**
     * 加载根 Fragment
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        Fragment fragment = (Fragment) toFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (allowAnimation) {
            FragmentAnimator animator = onCreateFragmentAnimator();
            transaction.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        // replace removes the fragments already in the container; the class name serves as both
        // the tag and the back-stack name.
        transaction.replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    /**
     * 加载多个同级根 Fragment，只显示 showPosition 处的一个，其余隐藏
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            // Every fragment is added and all but showPosition are hidden, so an out-of-range
            // showPosition leaves all of them hidden.
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * 显示 showFragment 并隐藏 hideFragment
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show((Fragment) showFragment);
        // hideFragment may be null, and it is skipped when it is the same object as showFragment,
        // so that fragment is not shown and hidden in the same transaction.
        if (hideFragment != null && hideFragment != showFragment) {
            transaction.hide((Fragment) hideFragment);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /**
     * 返回键没有被 Fragment 处理时调用：有回退栈则回退，否则关闭
     */
    public void onBackPressedSupport() {
        // Popping needs more than one entry, so a single back-stack entry, such as a root added
        // with addToBackStack, finishes the activity instead of leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    // 从最上层可见的 ISupportFragment 开始，先子 Fragment 后自身
    private boolean dispatchBackPressed(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Fragments are scanned from last to first, and at each level only the first visible
        // ISupportFragment found is consulted.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                // Children get the back press before their parent; the parent's handler runs only
                // if no child handled it.
                return dispatchBackPressed(fragment.getChildFragmentManager())
                        || ((ISupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }
}
