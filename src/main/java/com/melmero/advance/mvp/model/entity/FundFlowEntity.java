/*
 * Holds fund-flow rows plus a summary, as Serializable beans with getters and setters and no
 * logic. The outer class and both nested classes implement Serializable, so the whole graph can be
 * written out with Java serialization as long as the List implementation stored in list is itself
 * serializable. None of them declares serialVersionUID, so the runtime derives one from each
 * class's shape; adding or removing a field changes that ID and makes previously serialized
 * instances unreadable.
 */
package com.melmero.advance.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @view 资金流水实体
 */
public class FundFlowEntity implements Serializable {

    /**
     * Null until setSum runs; nothing ties the summary to the rows held in list.
     */
    private FundSumEntity sum;
    /**
     * amount : 资金变动的金额
     * bizTime : 资金变动时间
     * bizName : 资金变动类型描述
     * canUsedAmount : 可用余额
     * flowID : 资金明细标识
     */

    private List<FundFlowListEntity> list;

    public FundSumEntity getSum() {
        return sum;
    }

    public void setSum(FundSumEntity sum) {
        this.sum = sum;
    }

    public List<FundFlowListEntity> getList() {
        return list;
    }

    public void setList(List<FundFlowListEntity> list) {
        this.list = list;
    }

    public static class FundFlowListEntity implements Serializable {

        private String amount;
        private String bizTime;
        private String bizName;
        private String canUsedAmount;
        private String flowID;

        public String getFlowID() {
            return flowID;
        }

        /**
         * flowID keeps its capital ID, so its accessors are getFlowID and setFlowID rather than
         * getFlowId.
         */
        public void setFlowID (String flowID) {
            this.flowID = flowID;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCanUsedAmount() {
            return canUsedAmount;
        }

        public void setCanUsedAmount(String canUsedAmount) {
            this.canUsedAmount = canUsedAmount;
        }

        public String getBizTime() {
            return bizTime;
        }

        public void setBizTime(String bizTime) {
            this.bizTime = bizTime;
        }

        public String getBizName() {
            return bizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

    }

    /**
     * Summary totals are kept as four unrelated Strings; withdrawl is spelled as it stands, and
     * its accessors share that spelling.
     */
    public static class FundSumEntity implements Serializable {

        private String deposit;
        private String withdrawl;
        private String bonus;
        private String transfer;

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getWithdrawl() {
            return withdrawl;
        }

        public void setWithdrawl(String withdrawl) {
            this.withdrawl = withdrawl;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getTransfer() {
            return transfer;
        }

        public void setTransfer(String transfer) {
            this.transfer = transfer;
        }
    }
}
