/*
 * Checks the Bollinger band arrays TimeImageView passes to QuoteIndex.drawKLineInfo once K-line
 * data is set. TargetManager keeps indicator settings in static fields, so the test changes them
 * and restoreDefaults puts them back afterwards. The callback captures the config map, whose
 * midBoll and upBoll entries hold one value per element.
 */
package com.module.common.widget.quoteimage;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.module.common.widget.quoteimage.common.TargetManager;
import com.module.common.widget.quoteimage.data.IElementData;
import com.module.common.widget.quoteimage.data.IEntityData;
import com.module.common.widget.quoteimage.data.StockImageElement;
import com.module.common.widget.quoteimage.data.StockImageEntity;
import com.module.common.widget.quoteimage.view.TimeImageView;
import com.module.common.widget.quoteimage.viewinteface.QuoteIndex;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Indicator lines the quote image computes when K-line data is set. */
@RunWith(RobolectricTestRunner.class)
public class TimeImageViewTest {

    /**
     * Filled by drawKLineInfo with the last config map the view reported.
     */
    private Map<String, ?> header;

    @After
    public void restoreDefaults() {
        // TargetManager's state is static and would otherwise carry into other tests.
        TargetManager.initTargetData();
        TargetManager.TARGET_HEADER_INDEX = 0;
    }

    @Test
    public void bollBandsUseTheWholePeriod() {
        TargetManager.initTargetData();
        TargetManager.TARGET_HEADER_INDEX = 1;
        // With three closes, the expected values take "3" as the period over which mean and
        // deviation are computed.
        TargetManager.target_value.put(TargetManager.TARGET_BOLL, new String[]{"3", "2"});
        TimeImageView view = new TimeImageView(RuntimeEnvironment.getApplication());
        // Only the third rect gets a 400×400 drawing area; the others are empty.
        view.setDrawRect(new Rect(), new Rect(), new Rect(0, 0, 400, 400), new Rect());
        view.setDrawType(1);
        view.setQuoteIndex(new QuoteIndex() {
            public void drawIndex(int start, int end) {}
            public void drawKLineInfo(Map<String, ?> configMap, Map<String, ?> configKLine, int drawn, int total, IEntityData quoteData) {
                header = configMap;
            }
            public void setCurData(IElementData data, int drawType, IEntityData quoteData) {}
        });
        StockImageEntity data = new StockImageEntity(1);
        // High, low and close are equal for each element, so only the close matters.
        for (int close : new int[]{100, 200, 600}) {
            StockImageElement e = new StockImageElement();
            e.setNow(close);
            e.setHigh(close);
            e.setLow(close);
            data.addElement(e);
        }
        view.setImageData(data, false);

        // closes 100, 200, 600: mean 300, deviation sqrt(140000 / 3) = 216.02
        assertEquals(300, ((double[]) header.get("midBoll"))[2], 0);
        assertEquals(300 + 432, ((double[]) header.get("upBoll"))[2], 0);
        // The second element has only two closes, fewer than the period of 3, and its slot holds
        // -1.
        assertEquals(-1, ((double[]) header.get("midBoll"))[1], 0);
    }
}
