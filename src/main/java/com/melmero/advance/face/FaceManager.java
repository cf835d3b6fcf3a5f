/*
 * Builds the face SDK's shared configuration from a quality file plus fixed values, then starts
 * the SDK with a license. initLicense calls setFaceConfig first and initializes the SDK only if it
 * returns true. Initialization reports back through a callback that sets mIsInitSuccess, so
 * ismIsInitSuccess reads false until initSuccess has run. Each setFaceConfig call refills the
 * three public static lists and hands them to the SDK config.
 */
package com.melmero.advance.face;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸识别模块
 */
public class FaceManager {
    /**
     * Written only by initLicense and its callbacks; it stays false after a configuration failure
     * or initFailure.
     */
    private static boolean mIsInitSuccess;
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static List<String> livenessColorList = new ArrayList<>();
    public static List<String> phoneList = new ArrayList<>();

    public static boolean ismIsInitSuccess() {
        return mIsInitSuccess;
    }

    /**
     * 初始化license信息
     */
    public static void initLicense(AppCompatActivity context) {
        // 设置人脸sdk识别配置
        if (!setFaceConfig(context)) {
            // When the quality file yields no config, the SDK is never initialized and the flag is
            // forced to false.
            mIsInitSuccess = false;
            return;
        }
        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        FaceSDKManager.getInstance().initialize(context, "YOUR_FACE_LICENSE_ID",
                "idl-license.face-android", new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        Log.e("TAG", "初始化成功");
                        // The flag changes only inside these callbacks, not when initialize
                        // returns.
                        mIsInitSuccess = true;
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        Log.e("TAG", "初始化失败 = " + errCode + " " + errMsg);
                        mIsInitSuccess = false;
                    }
                });
    }

    /**
     * 默认执行两个动作
     */
    private static void addActionLive() {
        // Clearing first keeps repeated setFaceConfig calls from adding duplicates to the static
        // list; the actions run eye first, then mouth.
        livenessList.clear();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
    }

    /**
     * 活体变色顺序
     */
    private static void addLiveColor() {
        livenessColorList.clear();
        // Six entries, every ordering of the letters B, G and R, passed to
        // setLivenessColorTypeList as the colour sequences.
        livenessColorList.add("BGR");
        livenessColorList.add("BRG");
        livenessColorList.add("GBR");
        livenessColorList.add("GRB");
        livenessColorList.add("RBG");
        livenessColorList.add("RGB");
    }

    private static void addVideoPhone() {
        // Seven fixed manufacturer_model strings later passed to setPhoneList; the list is cleared
        // first, like the other lists.
        phoneList.clear();
        phoneList.add("OPPO_PBET00");
        phoneList.add("HONOR_EBG-AN00");
        phoneList.add("Lenovo_Lenovo L38041");
        phoneList.add("vivo_V1963A");
        phoneList.add("HUAWEI_SEA-AL00");
        phoneList.add("OPPO_PBCM30");
        phoneList.add("OPPO_OPPO R11s");
    }


    /**
     * 设置人脸识别配置
     */
    public static boolean setFaceConfig(Context context) {
        // The lists are rebuilt before anything can fail, so they are filled even when this method
        // returns false.
        addActionLive();
        addLiveColor();
        addVideoPhone();
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 质量等级
        QualityConfigManager qualityManager = QualityConfigManager.getInstance();
        // 获取文件
        qualityManager.readQualityFile(context.getApplicationContext(), 0);
        // 获取参数内容
        QualityConfig qualityConfig = qualityManager.getConfig();
        // A missing quality config returns before any setter runs, so the SDK's config is left
        // unchanged on a false return.
        if (qualityConfig ==null){
            return false;
        }
        // 模糊度
        config.setBlurnessValue(qualityConfig.getBlur());
        // 光照范围
        config.setBrightnessValue(qualityConfig.getMinIllum());
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 左眼遮挡
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 右眼遮挡
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 鼻子遮挡
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 嘴巴遮挡
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 左脸颊遮挡
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 右脸颊遮挡
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 下巴遮挡
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 人脸偏转角度
        config.setHeadPitchValue(qualityConfig.getPitch());
        config.setHeadYawValue(qualityConfig.getYaw());
        config.setHeadRollValue(qualityConfig.getRoll());
        // 最小人脸尺寸
        config.setMinFaceSize(200);
        // 人脸检测阀值
        config.setNotFaceValue(0.6f);
        // 闭眼阀值
        config.setEyeClosedValue(0.7f);
        // 图片缓存数量
        config.setCacheImageNum(3);
        // 设置活体动作
        config.setLivenessTypeList(livenessList);
        config.setSound(false);
        config.setScale(1.0f);
        // Crops come out 480 wide by 640 high.
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setTimeDetectModule(15000);


        config.setFaceFarRatio(0.4f);
        //人脸远近比例
        config.setFaceClosedRatio(1.0f);
        //活体采集类型
        config.setOpenActionLive(true);
        config.setLivenessColorTypeList(livenessColorList);
        config.setLivenessValue(0.8f);
        config.setLivenessColorValue(0.90f);
        config.setRecordVideoTime(15000);
        config.setPhoneList(phoneList);
        // The edited config is written back to the SDK last, after every value has been set.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }
}
