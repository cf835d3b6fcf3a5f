/*
 * Holds a list of cancelled orders as the BaseEntity payload. Each order has an order number,
 * symbol, contract name, side, quantity, order price, stop levels and order time. Every order
 * field is a String, so no number or time parsing happens here and values keep the text they
 * arrive with.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Cancelled pending orders.
 */
public class QueryCancelledOrderEntry extends BaseEntity<QueryCancelledOrderEntry.DataBean> {
    public static class DataBean {
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class OrderListBean {
            private String orderNo;
            private String symbol;
            private String contractName;
            /**
             * A String code for the side; this class does not turn it into an enum or check its
             * value.
             */
            private String bsType;
            private String quantity;
            private String orderPrice;
            /**
             * Stop values are Strings too; each is null unless the data gives a value.
             */
            private String stopProfit;
            private String stopLoss;
            /**
             * Raw order time; unlike QueryOrderEntry, no separate display form is held here.
             */
            private String orderTime;

            public String getOrderNo() {
                return orderNo;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getContractName() {
                return contractName;
            }

            public String getBsType() {
                return bsType;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getOrderPrice() {
                return orderPrice;
            }

            public String getStopProfit() {
                return stopProfit;
            }

            public String getStopLoss() {
                return stopLoss;
            }

            public String getOrderTime() {
                return orderTime;
            }
        }
    }
}
