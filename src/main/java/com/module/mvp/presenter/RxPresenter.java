/*
 * Tracks restartable requests by integer id. restartable registers a factory that builds a
 * subscription from up to four arguments, start records the arguments in requested and runs the
 * factory, and stop disposes the subscription and forgets the id. deliverFirst routes results
 * through the views subject, so they wait until a view is attached and then arrive as a Delivery
 * that split hands to onNext or onError. Only argument-free ids are saved; after process death
 * onCreate marks them requested, and the next restartable call for each id restarts it. Subclasses
 * must therefore register after super.onCreate.
 */
package com.module.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.module.mvp.presenter.delivery.Delivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 基于 RxJava 的 Presenter：按 id 注册可重启的请求（restartable），start 时用传入的参数创建订阅，
 * 结果只在视图存在时交给视图；视图重建后未交付的结果交给新视图。
 */
public class RxPresenter<View> extends Presenter<View> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    /**
     * BehaviorSubject replays the latest holder to each new subscriber, so a waiting delivery sees
     * at once whether a view is attached; a holder with a null view marks the view as dropped.
     */
    private final BehaviorSubject<ViewHolder<View>> views = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final HashMap<Integer, Function4<Object, Object, Object, Object, Disposable>> restartables = new HashMap<>();
    private final HashMap<Integer, Disposable> restartableDisposables = new HashMap<>();
    // 已 start 且未 stop 的 restartable 及其参数
    private final HashMap<Integer, Object[]> requested = new HashMap<>();

    /**
     * 随 Presenter 销毁时释放的订阅
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 释放并移除一个 add 过的订阅
     */
    public void remove(Disposable disposable) {
        disposables.remove(disposable);
    }

    public void restartable(int restartableId, Callable<Disposable> factory) {
        restartable(restartableId, (a, b, c, d) -> factory.call());
    }

    /**
     * 注册一个 restartable；若它在 Presenter 恢复前已被 start 过，立即以原参数重新启动。
     */
    @SuppressWarnings("unchecked")
    public <A, B, C, D> void restartable(int restartableId, Function4<A, B, C, D, Disposable> factory) {
        restartables.put(restartableId, (Function4<Object, Object, Object, Object, Disposable>) (Function4) factory);
        Object[] args = requested.get(restartableId);
        // Non-null args mean start ran before this registration (restored ids carry four nulls),
        // so the request is restarted with the same arguments.
        if (args != null) {
            start(restartableId, args[0], args[1], args[2], args[3]);
        }
    }

    public <T> void restartableFirst(int restartableId, Callable<Observable<T>> observableFactory,
                                     BiConsumer<View, T> onNext, @Nullable BiConsumer<View, Throwable> onError) {
        restartableFirst(restartableId, (a, b, c, d) -> observableFactory.call(), onNext, onError);
    }

    /**
     * 注册一个只交付第一个结果（或错误）的 restartable。
     */
    public <A, B, C, D, T> void restartableFirst(int restartableId, Function4<A, B, C, D, Observable<T>> observableFactory,
                                                 BiConsumer<View, T> onNext, @Nullable BiConsumer<View, Throwable> onError) {
        // Each start builds a fresh observable, so restarting re-runs the work; deliverFirst then
        // waits for a view, and split dispatches the result.
        restartable(restartableId, (A a, B b, C c, D d) -> observableFactory.apply(a, b, c, d)
                .compose(this.<T>deliverFirst())
                .subscribe(split(onNext, onError)));
    }

    public void start(int restartableId) {
        start(restartableId, null, null, null, null);
    }

    /**
     * 先停止同 id 的请求，再用这四个参数调用注册的工厂创建新的订阅。
     */
    public void start(int restartableId, Object a, Object b, Object c, Object d) {
        // Stopping first disposes any earlier subscription for this id, so at most one runs per
        // id.
        stop(restartableId);
        requested.put(restartableId, new Object[]{a, b, c, d});
        try {
            restartableDisposables.put(restartableId, restartables.get(restartableId).apply(a, b, c, d));
        } catch (Exception e) {
            // Checked exceptions from the factory are rethrown unchecked.
            throw Exceptions.propagate(e);
        }
    }

    public void stop(int restartableId) {
        requested.remove(restartableId);
        Disposable disposable = restartableDisposables.remove(restartableId);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 停止所有 restartable
     */
    public void disposeAllRestartables() {
        for (Disposable disposable : restartableDisposables.values()) {
            disposable.dispose();
        }
        restartableDisposables.clear();
        requested.clear();
    }

    /**
     * 把源的第一个结果或错误包成 Delivery，等到视图存在时发出。
     */
    public <T> ObservableTransformer<T, Delivery<View, T>> deliverFirst() {
        // materialize turns values and errors into notifications; completion is dropped and
        // take(1) keeps the first, so a source that completes empty delivers nothing.
        return observable -> observable.materialize()
                .filter(notification -> !notification.isOnComplete())
                .take(1)
                .switchMap(notification -> views.filter(holder -> holder.view != null)
                        .take(1)
                        .map(holder -> new Delivery<>(holder.view, notification)));
    }

    public <T> Consumer<Delivery<View, T>> split(BiConsumer<View, T> onNext, @Nullable BiConsumer<View, Throwable> onError) {
        return delivery -> delivery.split(onNext, onError);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        if (savedState != null) {
            ArrayList<Integer> ids = savedState.getIntegerArrayList(REQUESTED_KEY);
            if (ids != null) {
                for (Integer id : ids) {
                    // Restored ids get four nulls, matching what start(id) records, so the later
                    // restartable call restarts them.
                    requested.put(id, new Object[4]);
                }
            }
        }
    }

    /**
     * 只保存无参数启动的 restartable：参数不能写进 Bundle。
     */
    @Override
    protected void onSave(Bundle state) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> entry : requested.entrySet()) {
            Object[] args = entry.getValue();
            // An id started with any non-null argument is left out, so it is not restarted after
            // process death.
            if (args[0] == null && args[1] == null && args[2] == null && args[3] == null) {
                ids.add(entry.getKey());
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, ids);
    }

    @Override
    protected void onTakeView(View view) {
        views.onNext(new ViewHolder<>(view));
    }

    @Override
    protected void onDropView() {
        // Pushing a null holder instead of completing lets a later takeView resume any pending
        // deliveries.
        views.onNext(new ViewHolder<>(null));
    }

    @Override
    protected void onDestroy() {
        // Completing views ends any delivery still waiting for a view.
        views.onComplete();
        disposables.dispose();
        for (Disposable disposable : restartableDisposables.values()) {
            disposable.dispose();
        }
    }

    private static final class ViewHolder<View> {
        final View view;

        ViewHolder(View view) {
            this.view = view;
        }
    }
}
