/*
 * Requests runtime permissions through a headless fragment attached to the activity. request does
 * all its work on subscription: if every permission is already granted it emits true at once.
 * Otherwise it registers an AsyncSubject under a fresh request code and asks the system, and the
 * fragment's result callback emits one combined boolean to that subject. Subscription must happen
 * on the main thread because getFragment uses commitNow.
 */
package com.module.mvp.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * 申请运行时权限：request 在订阅时向用户申请尚未授予的权限，全部授予发出 true，否则发出 false。
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public Observable<Boolean> request(String... permissions) {
        // defer re-checks the grants on each subscription, so subscribing again after the user has
        // granted emits true without asking.
        return Observable.defer(() -> {
            if (isGranted(permissions)) {
                return Observable.just(true);
            }
            log("request " + String.join(", ", permissions));
            PermissionsFragment fragment = getFragment();
            AsyncSubject<Boolean> result = AsyncSubject.create();
            // The subject is stored before requestPermissions, so the result callback can find it
            // by code.
            fragment.subjects.put(fragment.nextRequestCode, result);
            fragment.requestPermissions(permissions, fragment.nextRequestCode++);
            // AsyncSubject emits only its last value, on completion, and replays it to late
            // subscribers.
            return result;
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reuses the fragment found by tag, so every RxPermissions on this activity shares its
        // pending subjects and request counter.
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow attaches the fragment immediately, so requestPermissions can be called on
            // it within the same call.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.logging = logging;
        return fragment;
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /**
     * 无界面的 Fragment，接收权限申请结果
     */
    public static class PermissionsFragment extends Fragment {

        final java.util.HashMap<Integer, AsyncSubject<Boolean>> subjects = new java.util.HashMap<>();
        int nextRequestCode = 1;
        boolean logging;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            AsyncSubject<Boolean> subject = subjects.remove(requestCode);
            if (subject == null) {
                return;
            }
            // Granting requires a result for every permission and at least one permission; an
            // empty result, as when the request is interrupted, yields false.
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (logging) {
                    Log.d(TAG, "onRequestPermissionsResult " + permissions[i] + " " + grantResults[i]);
                }
                granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
