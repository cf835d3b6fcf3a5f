/*
 * Holds a symbol's rules as two lists that share one row class. Each row may carry a key and
 * value, a day, and lists of quote and trade time spans, and its type doubles as the item type it
 * reports through MultiItemEntity.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Trade rules of a symbol: general rows and trading hours; type picks the row layout.
 */
public class TradeRuleEntity extends BaseEntity<TradeRuleEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;
        /**
         * Uses the same ListBean as list, so rows from the two lists can be told apart only by
         * their type value.
         */
        private List<ListBean> time;

        public List<ListBean> getList() {
            return list;
        }

        public List<ListBean> getTime() {
            return time;
        }

        public static class ListBean implements MultiItemEntity {
            private int type;
            private String day;
            private String key;
            private String val;
            private List<QuoteBean> quote;
            private List<TradeBean> trade;

            /**
             * Reads the same field as getType, so a call to setType also changes the item type
             * this row reports.
             */
            @Override
            public int getItemType() {
                return type;
            }

            public int getType() {
                return type;
            }

            /**
             * This is the only setter in the file, so type is the one field that callers can
             * change after the data arrives.
             */
            public void setType(int type) {
                this.type = type;
            }

            public String getDay() {
                return day;
            }

            public String getKey() {
                return key;
            }

            public String getVal() {
                return val;
            }

            public List<QuoteBean> getQuote() {
                return quote;
            }

            public List<TradeBean> getTrade() {
                return trade;
            }

            /**
             * QuoteBean and TradeBean have the same two fields but are separate classes, so a span
             * from one list cannot be passed where the other type is expected.
             */
            public static class QuoteBean {
                private String startime;
                private String endtime;

                public String getStartime() {
                    return startime;
                }

                public String getEndtime() {
                    return endtime;
                }
            }

            public static class TradeBean {
                private String startime;
                private String endtime;

                public String getStartime() {
                    return startime;
                }

                public String getEndtime() {
                    return endtime;
                }
            }
        }
    }
}
