/*
 * Carries the latest withdrawal order: its id, a numeric status with its display text, the
 * requested and arrived amounts each paired with a currency, the withdrawal time, and the bank
 * name, account and real name.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * The latest withdrawal order and its state.
 */
public class WithdrawRecentlyRoutineOutOrderEntity extends BaseEntity<WithdrawRecentlyRoutineOutOrderEntity.DataBean> {
    public static class DataBean {
        private String orderId;
        /**
         * status and statusStr are separate fields, and nothing here keeps them in step; a missing
         * status reads as 0.
         */
        private int status;
        private String statusStr;
        private String amount;
        private String amountCurrency;
        /**
         * The arrived amount has its own currency field apart from the requested pair, so the two
         * amounts may be in different currencies; no conversion happens here.
         */
        private String arrivalAmount;
        private String arrivalAmountCurrency;
        private String withdrawtime;
        private String bankName;
        private String bankAccount;
        private String realName;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmountCurrency() {
            return amountCurrency;
        }

        public String getArrivalAmount() {
            return arrivalAmount;
        }

        public String getArrivalAmountCurrency() {
            return arrivalAmountCurrency;
        }

        public String getWithdrawtime() {
            return withdrawtime;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getRealName() {
            return realName;
        }
    }
}
