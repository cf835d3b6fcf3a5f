/*
 * Process-wide event bus. post wraps each event with its tag into a serialized PublishSubject, and
 * each subscribe call opens its own filtered stream that delivers matching events on the main
 * thread. Disposables are stored per subscriber object, so one unregister call ends all of that
 * subscriber's streams. Events posted while no matching stream exists are dropped, not replayed.
 */
package com.module.common.rxbus;

import com.module.common.util.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线: 事件按 tag 与 Callback 的类型参数分发, 在主线程回调
 */
public class RxBus {

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<TagMessage> bus = PublishSubject.<TagMessage>create().toSerialized();
    /**
     * Each subscriber object stays referenced until it is unregistered.
     */
    private final Map<Object, List<Disposable>> subscriptions = new HashMap<>();

    /**
     * The singleton is created by class loading the first time getDefault runs.
     */
    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getDefault() {
        return Holder.INSTANCE;
    }

    public void post(Object event, String tag) {
        bus.onNext(new TagMessage(event, tag));
    }

    /**
     * 订阅 tag 上类型为 T 的事件, 直到 {@link #unregister(Object)} 该 subscriber
     */
    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        Class<?> type = callback.getEventType();
        Disposable disposable = bus
                .filter(msg -> msg.tag.equals(tag) && type.isInstance(msg.event))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> callback.onEvent((T) msg.event),
                        throwable -> LogUtils.e("RxBus", throwable.toString()));
        synchronized (subscriptions) {
            List<Disposable> list = subscriptions.get(subscriber);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(subscriber, list);
            }
            list.add(disposable);
        }
    }

    public void unregister(Object subscriber) {
        List<Disposable> list;
        synchronized (subscriptions) {
            list = subscriptions.remove(subscriber);
        }
        // Disposing happens outside the lock. Unregistering a subscriber that was never registered
        // does nothing.
        if (list != null) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
    }

    private static class TagMessage {
        final Object event;
        final String tag;

        TagMessage(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        /**
         * 子类声明的类型参数 T
         */
        Class<?> getEventType() {
            // The callback must directly extend Callback with a concrete type argument, as in new
            // Callback<String>() {}.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {
                // A parameterized argument such as List<String> reduces to List.class, so any List
                // event matches.
                type = ((ParameterizedType) type).getRawType();
            }
            return (Class<?>) type;
        }
    }
}
