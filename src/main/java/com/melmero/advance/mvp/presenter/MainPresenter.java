/*
 * Presenter for MainActivity that adds nothing to RxBasePresenter and registers no requests.
 */
package com.melmero.advance.mvp.presenter;

import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.module.base.presenter.RxBasePresenter;

public class MainPresenter extends RxBasePresenter<MainActivity> {
}
