/*
 * Plain holder for two chart lists whose element types come from
 * UserTradeChartStatisticsEntity.DataBean: AssetsBean for assets and SymbolBean for symbol.
 * Changes to those nested types therefore change this model too, and the getters return the stored
 * list objects themselves.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

public class FollowChartStatisticsEntity {

    private List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> assets;

    private List<UserTradeChartStatisticsEntity.DataBean.SymbolBean> symbol;


    public List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> assets) {
        this.assets = assets;
    }

    public List<UserTradeChartStatisticsEntity.DataBean.SymbolBean> getSymbol() {
        return symbol;
    }

    public void setSymbol(List<UserTradeChartStatisticsEntity.DataBean.SymbolBean> symbol) {
        this.symbol = symbol;
    }
}
