/*
 * Carries one pending OTC deposit order: its identifiers, a status code with its text, a validity
 * time, the same amount in three currencies, and the accounts to pay into. DataBean is the type
 * argument of BaseEntity. Each ReceivablesBean in its list is one payee account, given as name,
 * num and mode.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * The OTC deposit order waiting for payment, with the payee accounts.
 */
public class DepositOTCPayingOrderEntity extends BaseEntity<DepositOTCPayingOrderEntity.DataBean> {
    public static class DataBean {
        private String orderId;
        private String payId;
        private String logId;
        /**
         * Read alongside statusDesc, which holds its text. As an int, a missing value reads as 0.
         */
        private int status;
        private String statusDesc;
        /**
         * The only long field in the class. It reads 0 when absent.
         */
        private long validTime;
        /**
         * All three amounts are kept as text, so any arithmetic on them needs parsing first, and a
         * null value must be handled.
         */
        private String usdAmount;
        private String coinAmount;
        private String cnyAmount;
        private String orderTime;
        private List<ReceivablesBean> receivables;

        public String getOrderId() {
            return orderId;
        }

        public String getPayId() {
            return payId;
        }

        public String getLogId() {
            return logId;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public long getValidTime() {
            return validTime;
        }

        public String getUsdAmount() {
            return usdAmount;
        }

        public String getCoinAmount() {
            return coinAmount;
        }

        public String getCnyAmount() {
            return cnyAmount;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public List<ReceivablesBean> getReceivables() {
            return receivables;
        }

        public static class ReceivablesBean {
            private String name;
            private String num;
            private String mode;

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public String getMode() {
                return mode;
            }
        }
    }
}
