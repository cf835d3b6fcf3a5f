/*
 * One row of a long/short ratio display, read-only after construction: a name, sell and buy
 * percentage texts, and a data flag.
 */
package com.module.chart.widget.progress;

/**
 * 一行多空比例：名称、图标、空方(sell)与多方(buy)的百分比文字。
 */
public class SkeetProgressBarEntity {
    private String name;
    private String sell;
    private String buy;
    /**
     * Read through isHasData. The two texts are stored exactly as given, without parsing.
     */
    private boolean hasData;

    public SkeetProgressBarEntity(String name, String icon, String sell, String buy, boolean hasData) {
        this.name = name;
        this.sell = sell;
        this.buy = buy;
        this.hasData = hasData;
    }

    public String getName() {
        return name;
    }

    public String getSell() {
        return sell;
    }

    public String getBuy() {
        return buy;
    }

    public boolean isHasData() {
        return hasData;
    }
}
