/*
 * Response model for closed-trade totals, with a DataBean payload holding total profit, swap,
 * count and lots, each as a String. The sample JSON above DataBean shows these as quoted values
 * such as "-146.40", so the sign and decimal places arrive in the text and callers parse before
 * doing arithmetic.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 已平仓账单接口
 */
public class CloseTradeStatsEntity extends BaseEntity<CloseTradeStatsEntity.DataBean> implements Serializable {

    /**
     * {"code":0,"msg":"success","data":{"totalProfit":"-146.40","totalSwap":"0.00","totalCount":"5","totalLots":"0.8"}}
     */

    public static class DataBean implements Serializable {

        private String totalProfit;

        private String totalSwap;

        /**
         * Count is text too. Parsing "5" with Integer.parseInt gives 5, while a null value makes
         * it throw NumberFormatException.
         */
        private String totalCount;

        private String totalLots;

        public String getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        public String getTotalSwap() {
            return totalSwap;
        }

        public void setTotalSwap(String totalSwap) {
            this.totalSwap = totalSwap;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalLots() {
            return totalLots;
        }

        public void setTotalLots(String totalLots) {
            this.totalLots = totalLots;
        }
    }
}
