/*
 * Loads face-quality thresholds from a JSON array stored as a raw resource. readQualityFile reads
 * the whole stream into memory and parses it. It keeps the element at the given index as a
 * QualityConfig in the shared singleton. getConfig returns that last result, so call
 * readQualityFile first. Until then, or after a failed read, getConfig returns null.
 */
package com.melmero.advance.face;

import android.content.Context;
import android.util.Log;

import com.melmero.advance.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 人脸质量等级管理：从 res/raw/face_quality_config.json 读取各等级的检测参数
 */
public class QualityConfigManager {

    private static final QualityConfigManager INSTANCE = new QualityConfigManager();

    /**
     * 最近一次读取的参数，读取失败时为null
     */
    private QualityConfig mConfig;

    public static QualityConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 读取质量等级文件
     *
     * @param qualityLevel 等级，即文件中数组的下标
     */
    public void readQualityFile(Context context, int qualityLevel) {
        // Cleared first, so a failed read leaves null rather than the previously loaded level.
        mConfig = null;
        try (InputStream in = context.getResources().openRawResource(R.raw.face_quality_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int length;
            // Copies the resource in 1024-byte chunks until read returns -1.
            while ((length = in.read(buff)) != -1) {
                out.write(buff, 0, length);
            }
            // An index outside the array makes getJSONObject throw JSONException. For example,
            // level 3 on a three-element array fails this way; the exception is caught below and
            // mConfig stays null.
            mConfig = new QualityConfig(new JSONArray(out.toString("UTF-8")).getJSONObject(qualityLevel));
        } catch (IOException | JSONException e) {
            Log.e("TAG", "读取质量等级失败 = " + e);
        }
    }

    public QualityConfig getConfig() {
        return mConfig;
    }
}
