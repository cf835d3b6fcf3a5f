/*
 * Robolectric tests of the face-liveness set-up in FaceManager. One test calls setFaceConfig twice
 * on the application and checks the static lists it fills: the liveness actions, the colour list
 * and the phone list. The second call proves that the lists are refilled rather than appended to.
 * The other test starts licence initialisation from a plain activity and checks that the
 * init-success flag stays false.
 */
package com.melmero.advance.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Real-name authentication: the face-liveness set-up before the video step. */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerTest {

    @Test
    public void configReadsTheQualityLevelAndRefillsTheSharedListsWithoutDuplicates() {
        assertTrue(FaceManager.setFaceConfig(RuntimeEnvironment.getApplication()));
        // A second call must leave the same contents; if the lists were appended to, the sizes
        // below would double to 4, 12 and 14.
        assertTrue(FaceManager.setFaceConfig(RuntimeEnvironment.getApplication()));
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth), FaceManager.livenessList);
        assertEquals(6, FaceManager.livenessColorList.size());
        assertEquals(7, FaceManager.phoneList.size());
    }

    @Test
    public void refusedLicenceLeavesTheVideoStepOff() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FaceManager.initLicense(activity);
        // Runs whatever initLicense posted to the main looper so its outcome is recorded before
        // the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FaceManager.ismIsInitSuccess());
    }
}
