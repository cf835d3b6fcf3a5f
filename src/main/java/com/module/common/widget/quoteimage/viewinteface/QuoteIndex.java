/*
 * Declares three operations: drawing over a start-to-end range, drawing info from two config maps
 * with drawn and total counts, and receiving the current element.
 */
package com.module.common.widget.quoteimage.viewinteface;

import com.module.common.widget.quoteimage.data.IElementData;
import com.module.common.widget.quoteimage.data.IEntityData;

import java.util.Map;

public interface QuoteIndex {
    void drawIndex(int start,int end);
    void drawKLineInfo(Map<String, ?> configMap,  Map<String, ?> configKLine,int drawn, int total,IEntityData quoteData);

    void setCurData(IElementData data, int drawType, IEntityData quoteData);
}
