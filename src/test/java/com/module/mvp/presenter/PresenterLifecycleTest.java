/*
 * Runs a SwipeBackActivity whose @RequiresPresenter names HostPresenter through a Robolectric
 * create, recreate and destroy. It checks that the annotation yields a presenter bound to the
 * activity and that the recreated activity gets the very same presenter. A result emitted after
 * recreation must land only on the new activity. HostPresenter registers a restartable whose
 * source is a PublishSubject the test pushes into, and it flags when onDestroy runs.
 */
package com.module.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.module.base.presenter.RxBasePresenter;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.swipeback.SwipeBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.subjects.PublishSubject;

/** The view's presenter comes from its annotation and outlives a configuration change. */
@RunWith(RobolectricTestRunner.class)
public class PresenterLifecycleTest {

    public static class HostPresenter extends RxBasePresenter<HostActivity> {
        final PublishSubject<String> source = PublishSubject.create();
        boolean destroyed;

        @Override
        protected void onCreate(Bundle savedState) {
            super.onCreate(savedState);
            // Restartable 1 ignores its four arguments and returns the shared subject. Its first
            // value is written to the view's result field, and no error callback is given.
            restartableFirst(1, (Object a, Object b, Object c, Object d) -> source,
                    (activity, s) -> activity.result = s, null);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            destroyed = true;
        }
    }

    @RequiresPresenter(HostPresenter.class)
    public static class HostActivity extends SwipeBackActivity<HostPresenter> {
        String result;
    }

    @Test
    public void presenterSurvivesRecreationAndDeliversToTheNewActivity() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity first = controller.get();
        HostPresenter presenter = first.getPresenter();
        assertSame(first, presenter.view);
        // The request is started before recreate, so it is still live across the configuration
        // change.
        presenter.start(1);

        controller.recreate();
        HostActivity second = controller.get();
        assertNotSame(first, second);
        assertSame(presenter, second.getPresenter());
        // The value is emitted only after recreation, so delivery has to go to whichever activity
        // is attached now; the first activity's result stays null.
        presenter.source.onNext("quote");
        assertEquals("quote", second.result);
        assertNull(first.result);

        // The activity is marked finishing before the destroy steps. The test relies on this for
        // presenter.onDestroy to run, whereas recreate above kept the presenter.
        second.finish();
        controller.pause().stop().destroy();
        assertTrue(presenter.destroyed);
    }
}
