/*
 * Holds the pending orders as a list in the BaseEntity payload. Each order carries an order
 * number, symbol, contract name, side, quantity, order and market prices, stop levels, margin, and
 * order and cancel times. All order values are Strings, so any arithmetic, such as comparing the
 * market price with the order price, needs parsing by the reader.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Pending orders.
 */
public class QueryOrderEntry extends BaseEntity<QueryOrderEntry.DataBean> {
    public static class DataBean {
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class OrderListBean {
            private String orderNo;
            private String symbol;
            private String contractName;
            private String bsType;
            private String quantity;
            private String orderPrice;
            /**
             * Market price sits beside order price in one object, so a row can show both without a
             * second lookup.
             */
            private String marketPrice;
            private String stopProfit;
            private String stopLoss;
            private String margin;
            /**
             * Only the display form of the order time is held here, while the cancel time comes in
             * both raw and display forms.
             */
            private String orderTimeDisplay;
            /**
             * Raw cancel time; cancelTimeDisplay holds the text meant for showing.
             */
            private String cancelTime;
            private String cancelTimeDisplay;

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

            public String getMarketPrice() {
                return marketPrice;
            }

            public String getStopProfit() {
                return stopProfit;
            }

            public String getStopLoss() {
                return stopLoss;
            }

            public String getMargin() {
                return margin;
            }

            public String getOrderTimeDisplay() {
                return orderTimeDisplay;
            }

            public String getCancelTime() {
                return cancelTime;
            }

            public String getCancelTimeDisplay() {
                return cancelTimeDisplay;
            }
        }
    }
}
