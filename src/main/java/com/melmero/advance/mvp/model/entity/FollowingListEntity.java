/*
 * Wraps a list of strategy rows, each a FollowingEntity bean of eleven fields exposed through
 * plain getters and setters. Ten of the fields are Strings that read null until set, and sataus is
 * an int that reads 0 until set. Nothing here computes or validates values, so numeric text such
 * as totalProfit or orderCount must be parsed by the reader.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * @view 投顾策略列表
 */
public class FollowingListEntity {


    /**
     * Null until setList runs; getList hands back this same reference, not a copy.
     */
    private List<FollowingEntity> list;

    public List<FollowingEntity> getList() {
        return list;
    }

    public void setList(List<FollowingEntity> list) {
        this.list = list;
    }

    /**
     * No constructor is declared, so rows start empty and are filled one setter at a time.
     */
    public static class FollowingEntity {
        /**
         * strategyId : 策略ID
         * uniqueCode : 策略编码
         * marginRate : 每手保证金
         * dynamicProfit : 跟随动态
         * initialBalance : 启动余额
         * orderCount : 订单数量：入仓数量
         * totalProfit : 总利润
         * sataus : 跟单状态 1（跟随中）|4（已停止跟随）
         * satausDesc : 跟单状态文本描述：跟随中、已停止跟随
         */

        private String headPic;
        private String name;
        private String strategyId;
        private String uniqueCode;
        private String marginRate;
        private String dynamicProfit;
        private String initialBalance;
        /**
         * orderCount is a String even though it counts items, so sorting rows by it compares text
         * unless the caller parses it first; for example, "10" sorts before "9" as text.
         */
        private String orderCount;
        private String totalProfit;
        /**
         * sataus is kept under this spelling, as are getSataus and setSataus, so the three must be
         * renamed together. It holds an int while satausDesc holds text, and nothing keeps the two
         * in step.
         */
        private int sataus;
        private String satausDesc;

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        public String getMarginRate() {
            return marginRate;
        }

        public void setMarginRate(String marginRate) {
            this.marginRate = marginRate;
        }

        public String getDynamicProfit() {
            return dynamicProfit;
        }

        public void setDynamicProfit(String dynamicProfit) {
            this.dynamicProfit = dynamicProfit;
        }

        public String getInitialBalance() {
            return initialBalance;
        }

        public void setInitialBalance(String initialBalance) {
            this.initialBalance = initialBalance;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        public int getSataus() {
            return sataus;
        }

        public void setSataus(int sataus) {
            this.sataus = sataus;
        }

        public String getSatausDesc() {
            return satausDesc;
        }

        public void setSatausDesc(String satausDesc) {
            this.satausDesc = satausDesc;
        }
    }
}
