package com.module.common.widget.guide.position;

import android.graphics.RectF;

import com.module.common.widget.guide.HighLight;

/**
 * 根据高亮区域算出提示布局的位置
 */
public abstract class OnBaseCallback {

    /**
     * @param rightMargin  高亮区域右边到遮罩右边的距离
     * @param bottomMargin 高亮区域下边到遮罩下边的距离
     * @param rectF        高亮区域（相对遮罩）
     * @param marginInfo   填入提示布局的边距：给了 right/bottom 而没给 left/top 时靠右/靠下放置
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
