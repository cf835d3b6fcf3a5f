/*
 * Measures, lays out and draws a SkeetProgressBar and a PieChart on a 400 px square bitmap. The
 * progress bar test checks that the list it was given is unchanged after two draws. The pie chart
 * test passes when drawing with data and no title throws nothing.
 */
package com.module.chart.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.module.chart.widget.pie.IPieElement;
import com.module.chart.widget.pie.PieChart;
import com.module.chart.widget.progress.SkeetProgressBar;
import com.module.chart.widget.progress.SkeetProgressBarEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chart module's small widgets laid out and drawn with plain data. */
@RunWith(RobolectricTestRunner.class)
public class ChartWidgetsTest {

    /**
     * Exact 400 by 400 measure and layout, then a draw to an ARGB_8888 bitmap; the bitmap is
     * dropped, so only a thrown exception would fail a test.
     */
    private static void draw(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void skeetBarRedrawsKeepTheCallersList() {
        SkeetProgressBar bar = new SkeetProgressBar(RuntimeEnvironment.getApplication());
        List<SkeetProgressBarEntity> list = new ArrayList<>();
        list.add(new SkeetProgressBarEntity("All", "", "60", "40", true));
        list.add(new SkeetProgressBarEntity("A", "", "30", "70", true));
        bar.setEntitys(list);
        draw(bar);
        // A second draw, so any change made to the list while drawing would show in its size or
        // its first name.
        draw(bar);
        assertEquals(2, list.size());
        assertEquals("All", list.get(0).getName());
    }

    @Test
    public void pieChartDrawsBeforeATitleIsSet() {
        PieChart pie = new PieChart(RuntimeEnvironment.getApplication());
        // One element with value 1 and a #RRGGBB color string.
        pie.setData(Collections.singletonList(new IPieElement() {
            public float getValue() { return 1; }
            public String getDescription() { return "EURUSD"; }
            public String getColor() { return "#FF0000"; }
        }));
        draw(pie);
    }
}
