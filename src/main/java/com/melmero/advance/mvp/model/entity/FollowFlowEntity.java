/*
 * Holds one page of flow records plus one summary object, as plain mutable beans with no logic of
 * their own. The outer object pairs a list of FollowFlowLogEntity rows with one
 * FollowFlowSumEntity, and both stay null until their setters run. Every field of both nested
 * classes is a String, so any arithmetic, date handling and null checks belong to the caller.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * @view 资金流水实体
 */
public class FollowFlowEntity {


    /**
     * list : [{"amount":"资金变动的金额","flowTime":"资金变动时间","flowTypeDesc":"资金变动类型","canUsedAmount":"可用余额"}]
     * sum : {"totalInAmount":"流入金额汇总","totalOutAmount":"流出金额汇总"}
     */

    private List<FollowFlowLogEntity> list;
    /**
     * Null until setSum runs, so callers reading the totals must check for null before
     * dereferencing.
     */
    private FollowFlowSumEntity sum;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing rows through it
     * changes this entity.
     */
    public List<FollowFlowLogEntity> getList() {
        return list;
    }

    public void setList(List<FollowFlowLogEntity> list) {
        this.list = list;
    }

    public FollowFlowSumEntity getSum() {
        return sum;
    }

    public void setSum(FollowFlowSumEntity sum) {
        this.sum = sum;
    }

    /**
     * Holds two string totals; nothing here checks that they agree with the rows in the outer
     * list.
     */
    public static class FollowFlowSumEntity {
        /**
         * totalInAmount : 流入金额汇总
         * totalOutAmount : 流出金额汇总
         */

        private String totalInAmount;
        private String totalOutAmount;

        public String getTotalInAmount() {
            return totalInAmount;
        }

        public void setTotalInAmount(String totalInAmount) {
            this.totalInAmount = totalInAmount;
        }

        public String getTotalOutAmount() {
            return totalOutAmount;
        }

        public void setTotalOutAmount(String totalOutAmount) {
            this.totalOutAmount = totalOutAmount;
        }
    }

    public static class FollowFlowLogEntity {
        /**
         * amount : 资金变动的金额
         * flowTime : 资金变动时间
         * flowTypeDesc : 资金变动类型
         * canUsedAmount : 可用余额
         */

        private String amount;
        private String flowTime;
        private String flowTypeDesc;
        private String canUsedAmount;
        /**
         * trderName is kept exactly as spelled, and getTrderName and setTrderName follow that
         * spelling, so renaming one means renaming all three together.
         */
        private String trderName;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFlowTime() {
            return flowTime;
        }

        public void setFlowTime(String flowTime) {
            this.flowTime = flowTime;
        }

        public String getFlowTypeDesc() {
            return flowTypeDesc;
        }

        public void setFlowTypeDesc(String flowTypeDesc) {
            this.flowTypeDesc = flowTypeDesc;
        }

        public String getCanUsedAmount() {
            return canUsedAmount;
        }

        public void setCanUsedAmount(String canUsedAmount) {
            this.canUsedAmount = canUsedAmount;
        }

        public String getTrderName() {
            return trderName;
        }

        public void setTrderName(String trderName) {
            this.trderName = trderName;
        }
    }
}
