/*
 * Checks RxPermissions.request against Robolectric's permission shadows. While the app lacks both
 * permissions, the observable waits for the activity's result, then emits false if either is
 * denied and true when both are granted. When both are already granted, it emits true at once and
 * no request reaches the activity.
 */
package com.module.mvp.rxpermissions2;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.observers.TestObserver;

/** The picker and scanner screens open only when every permission they ask for is granted. */
@RunWith(RobolectricTestRunner.class)
public class RxPermissionsTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void askedPermissionsGiveTrueOnlyWhenAllAreGranted() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The observable has no value yet, because the request stays pending until a result is fed
        // back through the activity.
        TestObserver<Boolean> refused = new RxPermissions(activity).request(PERMISSIONS).test();
        refused.assertNoValues();
        // The results follow the order of PERMISSIONS: storage granted, camera denied. One denial
        // is enough for false.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        refused.assertValue(false);

        // 一个 Activity 同时只能有一次申请，另开一个
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestObserver<Boolean> granted = new RxPermissions(activity).request(PERMISSIONS).test();
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        granted.assertValue(true);
    }

    @Test
    public void alreadyGrantedPermissionsAreNotAskedAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);

        new RxPermissions(activity).request(PERMISSIONS).test().assertValue(true);
        // The shadow recorded no permission request, so the already-granted permissions were never
        // asked for.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Plays the user's answer. Idling the main looper first lets queued work run so the shadow
     * records the request. Its code and permissions are then read back and answered with results
     * in the same order. A second idle runs whatever the answer queued, so the observer sees the
     * emission.
     */
    private static void answer(AppCompatActivity activity, int... results) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
