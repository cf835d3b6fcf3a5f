/*
 * Returns one set of rebate records together with a total. Each ListBean pairs an int status with
 * its text and adds a description, an amount, a symbol, a quantity, and the trade time in two
 * forms, tradeTime and tradeTimeStr.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Rebate records of invited friends.
 */
public class GetCommissionFlowLogEntity extends BaseEntity<GetCommissionFlowLogEntity.DataBean> {
    public static class DataBean {
        /**
         * A String taken as given; it is not computed from the amounts in list.
         */
        private String total;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int status;
            private String statusDesc;
            private String commissionDesc;
            private String amount;
            private String symbol;
            private String quantity;
            /**
             * The two forms of the trade time are kept side by side, and neither getter converts
             * one into the other.
             */
            private String tradeTime;
            private String tradeTimeStr;

            public int getStatus() {
                return status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getCommissionDesc() {
                return commissionDesc;
            }

            public String getAmount() {
                return amount;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getTradeTimeStr() {
                return tradeTimeStr;
            }
        }
    }
}
