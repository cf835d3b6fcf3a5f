/*
 * Read at runtime by PresenterLifecycleDelegate, which instantiates only the first listed class,
 * through its no-argument constructor.
 */
package com.module.mvp.factory;

import com.module.mvp.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标注视图使用的 Presenter 类，视图创建时据此创建 Presenter。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter>[] value();
}
