// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform), which no registry
// serves: the detection and collection settings. Without a camera the stand-in detects nothing, so
// only the detection time is read (by FaceLivenessVideoActivity).
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;
    private int minFaceSize;
    private float notFaceValue;
    private float eyeClosedValue;
    private int cacheImageNum;
    private List<LivenessTypeEnum> livenessTypeList;
    private boolean sound = true;
    private float scale;
    private int cropHeight;
    private int cropWidth;
    private float enlargeRatio;
    /** Milliseconds a collection may take before it times out. */
    private long timeDetectModule = 15000;
    private float faceFarRatio;
    private float faceClosedRatio;
    private boolean openActionLive;
    private List<String> livenessColorTypeList;
    private float livenessValue;
    private float livenessColorValue;
    private int recordVideoTime;
    private List<String> phoneList;

    /**
     * The SDK's FaceConfig also has getters for these settings; this stub has only
     * getTimeDetectModule, so the other values are stored and never read.
     */
    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(float v) { brightnessValue = v; }
    public void setBrightnessMaxValue(float v) { brightnessMaxValue = v; }
    public void setOcclusionLeftEyeValue(float v) { occlusionLeftEyeValue = v; }
    public void setOcclusionRightEyeValue(float v) { occlusionRightEyeValue = v; }
    public void setOcclusionNoseValue(float v) { occlusionNoseValue = v; }
    public void setOcclusionMouthValue(float v) { occlusionMouthValue = v; }
    public void setOcclusionLeftContourValue(float v) { occlusionLeftContourValue = v; }
    public void setOcclusionRightContourValue(float v) { occlusionRightContourValue = v; }
    public void setOcclusionChinValue(float v) { occlusionChinValue = v; }
    public void setHeadPitchValue(int v) { headPitchValue = v; }
    public void setHeadYawValue(int v) { headYawValue = v; }
    public void setHeadRollValue(int v) { headRollValue = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setNotFaceValue(float v) { notFaceValue = v; }
    public void setEyeClosedValue(float v) { eyeClosedValue = v; }
    public void setCacheImageNum(int v) { cacheImageNum = v; }
    public void setLivenessTypeList(List<LivenessTypeEnum> v) { livenessTypeList = v; }
    public void setSound(boolean v) { sound = v; }
    public void setScale(float v) { scale = v; }
    public void setCropHeight(int v) { cropHeight = v; }
    public void setCropWidth(int v) { cropWidth = v; }
    public void setEnlargeRatio(float v) { enlargeRatio = v; }
    public void setTimeDetectModule(long v) { timeDetectModule = v; }
    public long getTimeDetectModule() { return timeDetectModule; }
    public void setFaceFarRatio(float v) { faceFarRatio = v; }
    public void setFaceClosedRatio(float v) { faceClosedRatio = v; }
    public void setOpenActionLive(boolean v) { openActionLive = v; }
    public void setLivenessColorTypeList(List<String> v) { livenessColorTypeList = v; }
    public void setLivenessValue(float v) { livenessValue = v; }
    public void setLivenessColorValue(float v) { livenessColorValue = v; }
    public void setRecordVideoTime(int v) { recordVideoTime = v; }
    public void setPhoneList(List<String> v) { phoneList = v; }
}
