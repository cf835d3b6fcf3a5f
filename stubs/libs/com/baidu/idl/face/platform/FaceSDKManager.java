// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform), which no registry
// serves. Its licence check stays in force: the stand-in for the licence server refuses every
// licence, so initialisation always ends in initFailure, reported on the main thread after
// initialize has returned.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    /** Error code of a licence the licence server refused. */
    public static final int LICENSE_REFUSED = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.initFailure(LICENSE_REFUSED, "license refused: " + licenseId));
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    /** Frees what the SDK holds; the stand-in holds no camera or model. */
    public void release() {
    }
}
