/*
 * Owns the presenter for one view instance and keeps it alive across recreation in a process-wide
 * static map keyed by a generated id. The saved Bundle holds that id together with the presenter's
 * own state. After a configuration change the id finds the same instance; after process death the
 * map is empty, so a new presenter is created from the saved state. onRestoreInstanceState must
 * come before the first getPresenter, which consumes the bundle.
 */
package com.module.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;

/**
 * 视图（Activity / Fragment）持有 Presenter 的方式：按 {@link RequiresPresenter} 创建，
 * 视图因配置变化重建时从内存取回同一个 Presenter，进程被回收后用保存的状态重新创建。
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";
    private static final String PRESENTER_ID_KEY = "presenter_id";
    /**
     * Static, so entries outlive the view; only onDestroy(true) removes one.
     */
    private static final HashMap<String, Presenter> PRESENTERS = new HashMap<>();
    private static int nextId;

    private final Class<?> viewClass;
    @Nullable
    private P presenter;
    @Nullable
    private String presenterId;
    @Nullable
    private Bundle bundle;
    private boolean presenterHasView;

    public PresenterLifecycleDelegate(Class<?> viewClass) {
        this.viewClass = viewClass;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public P getPresenter() {
        if (presenter == null) {
            if (bundle != null) {
                presenterId = bundle.getString(PRESENTER_ID_KEY);
                // Looking up the saved id returns the surviving instance after a configuration
                // change and null after process death.
                presenter = (P) PRESENTERS.get(presenterId);
            }
            if (presenter == null) {
                RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
                if (annotation != null) {
                    try {
                        presenter = (P) annotation.value()[0].newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // The counter plus nanoTime keeps the id distinct even when the counter
                    // restarts at 0 in a new process.
                    presenterId = annotation.value()[0].getSimpleName() + "/" + (nextId++) + "/" + System.nanoTime();
                    PRESENTERS.put(presenterId, presenter);
                    // create runs only for a newly built instance, with the nested presenter
                    // state, or with null on first launch.
                    presenter.create(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
                }
            }
            // The bundle is used once; later calls return the cached presenter.
            bundle = null;
        }
        return presenter;
    }

    public void onRestoreInstanceState(@Nullable Bundle presenterState) {
        if (presenter == null) {
            bundle = presenterState;
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        getPresenter();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            state.putBundle(PRESENTER_KEY, presenterState);
            state.putString(PRESENTER_ID_KEY, presenterId);
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    public void onTakeView(Object view) {
        getPresenter();
        // presenterHasView makes takeView and dropView strictly alternate even if the view calls
        // them twice.
        if (presenter != null && !presenterHasView) {
            presenter.takeView(view);
            presenterHasView = true;
        }
    }

    public void onDropView() {
        if (presenter != null && presenterHasView) {
            presenter.dropView();
            presenterHasView = false;
        }
    }

    /**
     * @param isFinal 视图不会再重建（不是配置变化）时为 true，此时销毁 Presenter
     */
    public void onDestroy(boolean isFinal) {
        if (presenter != null && isFinal) {
            PRESENTERS.remove(presenterId);
            presenter.destroy();
            presenter = null;
        }
    }
}
