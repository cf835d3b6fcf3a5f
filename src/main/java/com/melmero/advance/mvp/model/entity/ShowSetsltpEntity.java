/*
 * Holds one position as the BaseEntity payload: open, bid and ask prices, quantity, margin rate,
 * current stop loss and take profit, a minimum distance and a float value. All are Strings, so a
 * caller that checks a new stop against the prices or minDis must parse them first.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Position data for setting stop loss and take profit.
 */
public class ShowSetsltpEntity extends BaseEntity<ShowSetsltpEntity.DataBean> {
    public static class DataBean {
        private String openPrice;
        private String bidPrice;
        private String askPrice;
        private String quantity;
        private String marginRate;
        private String stopLoss;
        private String stopProfit;
        /**
         * minDis is raw text; this class applies no distance rule itself.
         */
        private String minDis;
        /**
         * hqFloat is only stored and returned; no meaning is attached to it here.
         */
        private String hqFloat;

        public String getOpenPrice() {
            return openPrice;
        }

        public String getBidPrice() {
            return bidPrice;
        }

        public String getAskPrice() {
            return askPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getMarginRate() {
            return marginRate;
        }

        public String getStopLoss() {
            return stopLoss;
        }

        public String getStopProfit() {
            return stopProfit;
        }

        public String getMinDis() {
            return minDis;
        }

        public String getHqFloat() {
            return hqFloat;
        }
    }
}
