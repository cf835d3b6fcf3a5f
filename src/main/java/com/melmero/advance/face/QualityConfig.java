/*
 * Holds one face-quality level as fixed thresholds taken from a JSON object. The constructor
 * copies the blur value, the illumination range, seven per-region occlusion limits and three pose
 * angles into final fields. The getters only return those fields. QualityConfigManager builds one
 * instance from a single element of the raw config array. Any missing key makes the whole
 * construction fail.
 */
package com.melmero.advance.face;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸质量检测参数（一个质量等级）
 */
public class QualityConfig {
    /**
     * 模糊度
     */
    private final float blur;
    /**
     * 光照范围
     */
    private final float minIllum;
    /**
     * Together with minIllum this gives the accepted illumination range. Nothing here checks that
     * minIllum is not above maxIllum.
     */
    private final float maxIllum;
    /**
     * 各部位遮挡阈值
     */
    private final float leftEyeOcclusion;
    /**
     * Each occlusion limit is read from the JSON key that matches its field name, for example
     * "mouseOcclusion" for mouseOcclusion.
     */
    private final float rightEyeOcclusion;
    private final float noseOcclusion;
    private final float mouseOcclusion;
    private final float leftContourOcclusion;
    private final float rightContourOcclusion;
    private final float chinOcclusion;
    /**
     * 人脸偏转角度
     */
    private final int pitch;
    /**
     * The three pose angles are ints, while every other threshold is a float.
     */
    private final int yaw;
    private final int roll;

    /**
     * @param json 一个等级的参数，缺少任何一项时抛出JSONException
     */
    public QualityConfig(JSONObject json) throws JSONException {
        // Each value is read as a double and narrowed to float, so precision beyond float is lost.
        // Under org.json coercion, getDouble also accepts a numeric string such as "0.5".
        blur = (float) json.getDouble("blur");
        minIllum = (float) json.getDouble("minIllum");
        maxIllum = (float) json.getDouble("maxIllum");
        leftEyeOcclusion = (float) json.getDouble("leftEyeOcclusion");
        rightEyeOcclusion = (float) json.getDouble("rightEyeOcclusion");
        noseOcclusion = (float) json.getDouble("noseOcclusion");
        mouseOcclusion = (float) json.getDouble("mouseOcclusion");
        leftContourOcclusion = (float) json.getDouble("leftContourOcclusion");
        rightContourOcclusion = (float) json.getDouble("rightContourOcclusion");
        chinOcclusion = (float) json.getDouble("chinOcclusion");
        // getInt truncates a fractional JSON number, so 12.7 becomes 12.
        pitch = json.getInt("pitch");
        yaw = json.getInt("yaw");
        roll = json.getInt("roll");
    }

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }
}
