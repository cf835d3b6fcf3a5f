/*
 * Presenter that keeps the attached view in the public view field from onTakeView until onDropView
 * sets it back to null.
 */
package com.module.base.presenter;

import com.module.mvp.presenter.RxPresenter;

public class RxBasePresenter<View> extends RxPresenter<View> {

  public View view;

  @Override
  protected void onTakeView(View view) {
    super.onTakeView(view);
    this.view = view;
  }

  @Override
  protected void onDropView() {
    super.onDropView();
    this.view = null;
  }
}
