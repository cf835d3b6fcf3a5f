/*
 * Base presenter whose public final methods are the lifecycle entry points and forward to
 * protected hooks that subclasses override. takeView stores the view before onTakeView runs, and
 * dropView runs onDropView before clearing it, so both hooks can still reach the view through
 * getView.
 */
package com.module.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Presenter 基类：随视图的生命周期接收和释放视图，视图重建时仍是同一个实例。
 */
public class Presenter<View> {

    @Nullable
    private View view;

    protected void onCreate(@Nullable Bundle savedState) {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    @Nullable
    public final View getView() {
        return view;
    }

    public final void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    public final void destroy() {
        onDestroy();
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        onDropView();
        this.view = null;
    }
}
