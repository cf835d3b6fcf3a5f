/*
 * Wraps, as BaseEntity's type argument, a Serializable DataBean holding a trade token string and
 * an int count. times reads 0 and tradeToken null until set.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class TradePasswordVaildPwdEntity extends BaseEntity<TradePasswordVaildPwdEntity.DataBean> implements Serializable{


    public static class DataBean implements Serializable {

        /**
         * tradeToken is stored and returned as given, with no check, copy or clearing after use.
         */
        private String tradeToken;
        private int times;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getTradeToken() {
            return tradeToken;
        }

        public void setTradeToken(String tradeToken) {
            this.tradeToken = tradeToken;
        }
    }
}
