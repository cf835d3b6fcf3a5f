/*
 * Declares the setup and drawing steps a buy and sell price panel implements: initialisation of
 * paints, placeholder rows and titles, drawing of each region, and an update from a JSON string.
 */
package com.module.chart.widget.dish;

import android.graphics.Canvas;

/**
 * 使用View重绘的盘口（卖出和买入+价格）
 */
public interface DishLRViewInterface {


    /**
     * 初始化画笔
     */
    void initPaint();

    /**
     * 初始化买卖档位数据
     */
    void initData();

    /**
     * 初始化标题数据
     */
    void initTitle();

    /**
     * 绘制标题
     */
    void drawTitle(Canvas canvas);

    void drawNowPrice(Canvas canvas);

    void drawHandicapUpView(Canvas canvas);

    void drawHandicapDownView(Canvas canvas);

    //更新数据
    void updateData(String json);


}
