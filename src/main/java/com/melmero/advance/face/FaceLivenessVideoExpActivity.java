/*
 * Runs the face liveness capture screen, records a video during it, and uploads that video once
 * liveness succeeds, always closing with RESULT_OK. The parent's liveness callback drives
 * everything: a good result triggers a background upload of the saved video, while a timeout opens
 * a retry dialog and other failures close the screen. The dialog pauses the screen through
 * onPause, and its two buttons either reset and resume capture or close. Inherited fields such as
 * mIsCompletion, mViewBg and mFrameStackCounter are read and reset here.
 */
package com.melmero.advance.face;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.util.MyBase64;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessVideoActivity;
import com.google.gson.Gson;
import com.module.base.entity.BaseEntity;
import com.module.common.toast.ToastUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.LocaleUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频录制Activity
 */
public class FaceLivenessVideoExpActivity extends FaceLivenessVideoActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

    /**
     * Holds the latest timeout dialog; showMessageDialog replaces it each time, and onRecollect
     * and onReturn dismiss whichever one it points to.
     */
    private TimeoutDialog mTimeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Language is applied before super.onCreate so the views the parent builds there already
        // use it; the skip and close views are looked up only after that call, once the parent has
        // set up the layout.
        LocaleUtils.setLanguage(this, getResources().getConfiguration());
        super.onCreate(savedInstanceState);
        TextView skip = findViewById(R.id.skip);
        // Skipping and closing end the screen the same way as a successful upload, with RESULT_OK
        // and an empty Intent, so the caller cannot tell these apart from the result alone.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                FaceLivenessVideoExpActivity.this.setResult(Activity.RESULT_OK, intent);
                FaceLivenessVideoExpActivity.this.finish();
            }
        });
        findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                FaceLivenessVideoExpActivity.this.setResult(Activity.RESULT_OK, intent);
                FaceLivenessVideoExpActivity.this.finish();
            }
        });
    }

    @Override
    public void onLivenessCompletion(final FaceStatusNewEnum status, String message,
                                     final HashMap<String, ImageInfo> base64ImageCropMap,
                                     final HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount, final float livenessScore) {
        // The parent's handling runs first; the work below is posted to the UI thread because it
        // shows toasts and dialogs and changes view visibility.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap,
                currentLivenessCount, livenessScore);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Upload starts only when the status is OK and the inherited mIsCompletion flag is
                // set; the two failure branches also need that flag, but the timeout branch shows
                // the retry dialog whatever its value.
                if (status == FaceStatusNewEnum.OK && mIsCompletion) {
                    // 获取底图和最优图
                    getBestImage(base64ImageCropMap, base64ImageSrcMap, livenessScore);
                    controlVideoRecord(true);
                    // The saved video is read, encoded and sent on the io thread; only the answer
                    // comes back to the UI thread.
                    Observable.just(getCurrentSaveName()).flatMap(saveName -> {
                        List<String> list = new ArrayList<>();
                        // The file is wrapped as a data URI inside a one-element list, so the body
                        // sent is {"certificatesVideo":["data:video/mp4;base64,..."]}.
                        list.add("data:video/mp4;base64," + MyBase64.file2Base64(saveName));
                        Map<String, Object> map = new HashMap<>();
                        map.put("certificatesVideo", list);
                        Gson gson = new Gson();
                        String json = gson.toJson(map);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        return NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetCertificatesVideo(body);
                    })
                            .compose(NetWorkCfdManager.ioMain()).
                            subscribe(new Consumer<BaseEntity<Object>>() {
                                @Override
                                public void accept(BaseEntity<Object> objectBaseEntity) throws Exception {
                                    // Only a status of exactly "1" counts as success: the server
                                    // message is toasted,
                                    // PublicRequestManager.requestCommon(false, false) is called
                                    // and the screen closes; any other status, and any error
                                    // below, opens the retry dialog instead.
                                    if (objectBaseEntity.getStatus().equals("1")) {
                                        ToastUtils.showToastBlackStyle(ConvertUtil.formatString(objectBaseEntity.getMessage()));
                                        PublicRequestManager.requestCommon(false, false);
                                        Intent intent = new Intent();
                                        FaceLivenessVideoExpActivity.this.setResult(Activity.RESULT_OK, intent);
                                        FaceLivenessVideoExpActivity.this.finish();
                                    } else {
                                        showMessageDialog();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    showMessageDialog();
                                }
                            });

                } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                    // The background view is shown behind the dialog; onRecollect hides it again.
                    if (mViewBg != null) {
                        mViewBg.setVisibility(View.VISIBLE);
                    }
                    showMessageDialog();
                } else if (status == FaceStatusNewEnum.AuraLivenessScoreError && mIsCompletion) {
                    // Both failure cases end through startFailureActivity, which closes the screen
                    // with RESULT_OK.
                    startFailureActivity(livenessScore, false);
                } else if (status == FaceStatusNewEnum.AuraColorError && mIsCompletion) {
                    startFailureActivity(0, true);
                }
            }
        });
    }

    /**
     * Reads the file into memory in 1024-byte chunks and returns it Base64-encoded with Android's
     * DEFAULT flags; an IOException ends the loop, and whatever bytes were copied before it are
     * still encoded.
     */
    public static String file2Base64(String filePath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int length = -1;
        try {
            while ((length = fis.read(buff)) != -1) {
                baos.write(buff, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] videoByte = baos.toByteArray();
        String videoBase64 = Base64.encodeToString(videoByte, Base64.DEFAULT);
        return videoBase64;
    }
    /**
     * 获取最优图
     *
     * @param imageCropMap  :无背景图
     * @param imageSrcMap : 带背景图
     */
    private void getBestImage(HashMap<String, ImageInfo> imageCropMap,
                              HashMap<String, ImageInfo> imageSrcMap,
                              float mLivenessScore) {
        // Each map is copied into a list of entries and sorted by the float in the third
        // underscore-separated part of its key, highest first: a key whose third part is 0.92
        // sorts ahead of one whose third part is 0.85, so keys need at least three parts with a
        // number in the third.
        if (imageCropMap != null && imageCropMap.size() > 0) {
            // 获取截取到的人脸照
            List<Map.Entry<String, ImageInfo>> imageResultList = new ArrayList<>(imageCropMap.entrySet());
            // 排序
            Collections.sort(imageResultList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String a = o1.getKey().split("_")[2];
                    String b = o2.getKey().split("_")[2];
                    // 降序
                    return Float.valueOf(b).compareTo(Float.valueOf(a));
                }
            });

        }
        // 背景图不为空
        if (imageSrcMap != null && imageSrcMap.size() > 0) {
            // 获取带背景的人脸照
            List<Map.Entry<String, ImageInfo>> imageResultList = new ArrayList<>(imageSrcMap.entrySet());
            // 排序
            Collections.sort(imageResultList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String a = o1.getKey().split("_")[2];
                    String b = o2.getKey().split("_")[2];
                    // 降序
                    return Float.valueOf(b).compareTo(Float.valueOf(a));
                }
            });
        }
    }


    /**
     * 显示超时信息
     */
    private void showMessageDialog() {
        // The dialog cannot be dismissed by touching outside it or by back, so the user leaves it
        // only through onRecollect or onReturn; calling onPause directly runs the parent's pause
        // handling while the dialog is up, and onRecollect later pairs it with onResume.
        mTimeoutDialog = new TimeoutDialog(FaceLivenessVideoExpActivity.this);
        mTimeoutDialog.setDialogListener(FaceLivenessVideoExpActivity.this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        this.onPause();
    }

    /**
     * 返回结果并关闭页面
     *
     * @param score 活体分数
     */
    private void startFailureActivity(float score, boolean isColor) {
        // 没有单独的失败页面，直接返回
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        // 重新采集
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // 隐藏暂停界面
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        // 重置帧堆栈计数
        if (mFrameStackCounter > 0) {
            // The inherited frame counter is zeroed so the next attempt counts frames from the
            // start, and onResume then restarts the parent handling that showMessageDialog paused.
            mFrameStackCounter = 0;
        }
        this.onResume();
    }

    @Override
    public void onReturn() {
        // 返回
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Going back also returns RESULT_OK with an empty Intent, the same result as success and
        // skip.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public Resources getResources() {
        // 禁止切换系统语言
        Resources resources = super.getResources();
        // Each call writes a fresh default Configuration into the shared Resources, so any locale
        // or other setting from the system configuration is replaced every time resources are
        // fetched.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }
}
