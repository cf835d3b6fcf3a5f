/*
 * Exercises RxBasePresenter directly, with a plain List<String> as the view so deliveries can be
 * read back as strings. ScreenPresenter registers two restartables in onCreate. REQ maps each
 * value of a shared PublishSubject onto its first argument, and REQ_NO_ARGS emits a
 * counter-stamped string; each delivers only its first item. The tests call create, takeView,
 * dropView, start, stop, disposeAllRestartables and save in different orders to check when results
 * are held, dropped or replayed.
 */
package com.module.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.module.base.presenter.RxBasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Results reach the view only while it is attached; restartables run again after recreation. */
@RunWith(RobolectricTestRunner.class)
public class RxPresenterTest {

    /**
     * The ids tie start and stop calls, and the saved state, to the restartable registered under
     * the same number in onCreate.
     */
    static final int REQ = 7;
    static final int REQ_NO_ARGS = 8;

    /** A screen's presenter: four-argument and no-arg restartables that deliver their first result. */
    public static class ScreenPresenter extends RxBasePresenter<List<String>> {
        final PublishSubject<String> source = PublishSubject.create();
        int noArgCalls;

        @Override
        protected void onCreate(Bundle savedState) {
            super.onCreate(savedState);
            // The result is argument a prefixed to the emitted value, so start(REQ, "map:", ...)
            // followed by onNext("one") gives "map:one". An error becomes "error " plus its
            // message.
            restartableFirst(REQ, (String a, Object b, Object c, Object d) -> source.map(s -> a + s),
                    (view, s) -> view.add(s), (view, e) -> view.add("error " + e.getMessage()));
            // noArgCalls grows each time this factory runs, so the string counts the runs within
            // one presenter instance. deliverFirst and split then route that single value to the
            // view, with no error callback.
            restartable(REQ_NO_ARGS, () -> Observable.just("no-arg " + (++noArgCalls))
                    .compose(this.<String>deliverFirst())
                    .subscribe(split((view, s) -> view.add(s), null)));
        }
    }

    @Test
    public void resultWaitsForTheViewAndGoesToTheNewView() {
        ScreenPresenter presenter = new ScreenPresenter();
        presenter.create(null);
        List<String> oldView = new ArrayList<>();
        presenter.takeView(oldView);
        assertSame(oldView, presenter.view);
        presenter.start(REQ, "map:", null, null, null);

        // The view is dropped before the value arrives, so "one" must be held rather than go to
        // oldView.
        presenter.dropView();
        presenter.source.onNext("one");
        assertTrue(oldView.isEmpty());

        List<String> newView = new ArrayList<>();
        presenter.takeView(newView);
        // Taking a new view hands it the held result; oldView never receives it.
        assertEquals(List.of("map:one"), newView);
        assertTrue(oldView.isEmpty());
    }

    @Test
    public void onlyTheFirstResultOrErrorIsDelivered() {
        ScreenPresenter presenter = new ScreenPresenter();
        presenter.create(null);
        List<String> view = new ArrayList<>();
        presenter.takeView(view);

        presenter.start(REQ, "a", null, null, null);
        presenter.source.onNext("1");
        presenter.source.onNext("2");
        // "a1" was delivered and "2" ignored, since only the first item counts. Starting REQ again
        // with "b" subscribes anew, so the subject's error is that request's first event and
        // arrives as "error down".
        presenter.start(REQ, "b", null, null, null);
        presenter.source.onError(new RuntimeException("down"));
        assertEquals(List.of("a1", "error down"), view);
    }

    @Test
    public void stoppedOrDisposedRestartablesDeliverNothing() {
        ScreenPresenter presenter = new ScreenPresenter();
        presenter.create(null);
        List<String> view = new ArrayList<>();
        presenter.start(REQ, "a", null, null, null);
        // REQ is stopped before any view exists, so the later "1" has no live request to be
        // delivered through.
        presenter.stop(REQ);
        presenter.takeView(view);
        presenter.source.onNext("1");

        presenter.dropView();
        presenter.start(REQ_NO_ARGS);
        // Observable.just has already produced "no-arg 1", but it is waiting for a view. Disposing
        // every restartable drops it before the view comes back.
        presenter.disposeAllRestartables();
        presenter.takeView(view);
        assertTrue(view.isEmpty());
    }

    @Test
    public void startedRestartableRunsAgainInAPresenterRestoredFromSavedState() {
        ScreenPresenter first = new ScreenPresenter();
        first.create(null);
        first.start(REQ_NO_ARGS);
        first.start(REQ, "a", null, null, null);
        Bundle state = new Bundle();
        // The state is saved after both starts, so both requests are live when it is written.
        first.save(state);

        ScreenPresenter restored = new ScreenPresenter();
        restored.create(state);
        List<String> view = new ArrayList<>();
        restored.takeView(view);
        // 带参数启动的请求不能写进 Bundle，只有无参数的会重新启动
        assertEquals(List.of("no-arg 1"), view);
        restored.source.onNext("x");
        // REQ was not restarted in the restored presenter, so a value on its subject adds nothing
        // and the view keeps its one entry.
        assertEquals(1, view.size());
    }
}
