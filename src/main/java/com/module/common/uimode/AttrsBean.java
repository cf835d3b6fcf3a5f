/*
 * Remembers, per attribute id, which resource a view's XML referenced, so the view can look the
 * resource up again after the night mode changes.
 */
package com.module.common.uimode;

import android.content.res.TypedArray;
import android.util.SparseIntArray;

/**
 * 记录控件在布局中引用的资源id（以属性id为键），换肤时按当前模式重新取值
 */
public class AttrsBean {

    private final SparseIntArray resourcesMap = new SparseIntArray();

    /**
     * 保存styleable中各属性所引用的资源id
     *
     * @param typedArray 控件的属性
     * @param styleable  declare-styleable的属性id数组
     */
    public void saveViewResource(TypedArray typedArray, int[] styleable) {
        for (int i = 0; i < typedArray.length(); i++) {
            // Index i of the TypedArray matches styleable[i]. Attributes set to a literal value
            // rather than a resource reference give -1 and are skipped.
            int resId = typedArray.getResourceId(i, -1);
            if (resId != -1) {
                // Saving again for the same attribute overwrites the earlier id.
                resourcesMap.put(styleable[i], resId);
            }
        }
    }

    /**
     * @param attr 属性id
     * @return 该属性引用的资源id，没有时为-1
     */
    public int getViewResource(int attr) {
        return resourcesMap.get(attr, -1);
    }
}
