// Stand-in for the Baidu face-liveness SDK's video collection screen
// (com.baidu.idl.face.platform.ui), which no registry serves. There is no camera here, so no face
// is ever found: while the screen is resumed, each collection ends after the configured detection
// time with onLivenessCompletion(DetectRemindCodeTimeout), and nothing is recorded.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.melmero.advance.R;

import java.io.File;
import java.util.HashMap;

public class FaceLivenessVideoActivity extends Activity {
    /** True once a collection has ended with a result (not a timeout). */
    protected boolean mIsCompletion;
    /** The cover shown while collection is paused. */
    protected View mViewBg;
    /** Frames waiting to be checked; none without a camera. */
    protected int mFrameStackCounter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout,
            FaceStatusNewEnum.DetectRemindCodeTimeout.name(), new HashMap<>(), new HashMap<>(), 0, 0f);
    private String saveName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_liveness_video);
        mViewBg = findViewById(R.id.face_liveness_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsCompletion = false;
        saveName = new File(new File(getExternalCacheDir(), "vrecord"), System.currentTimeMillis() + ".mp4").getPath();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, FaceSDKManager.getInstance().getFaceConfig().getTimeDetectModule());
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(timeout);
    }

    /** Called once per collection; ends the detection. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount, float livenessScore) {
        handler.removeCallbacks(timeout);
        mIsCompletion = status != FaceStatusNewEnum.DetectRemindCodeTimeout;
    }

    /** Starts (false) or stops (true) recording; without a camera nothing is recorded. */
    protected void controlVideoRecord(boolean stop) {
    }

    /** The file the current collection's video is saved to. */
    protected String getCurrentSaveName() {
        return saveName;
    }
}
