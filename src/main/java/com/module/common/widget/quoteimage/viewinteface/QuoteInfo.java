/*
 * Receives the current element with its draw type and entity data, and cancels the shown info.
 */
package com.module.common.widget.quoteimage.viewinteface;

import com.module.common.widget.quoteimage.data.IElementData;
import com.module.common.widget.quoteimage.data.IEntityData;

public interface QuoteInfo {
    void setCurData(IElementData data, int drawType, IEntityData quoteData);

    void cancelInfoData();
}
