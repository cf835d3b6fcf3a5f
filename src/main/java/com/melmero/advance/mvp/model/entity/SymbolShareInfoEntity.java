/*
 * Carries a list of entries, each pairing a profit range, given as a minimum and a maximum, with a
 * background image and a list of tip lines.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Share pictures and tips per profit range.
 */
public class SymbolShareInfoEntity extends BaseEntity<SymbolShareInfoEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Both range bounds are strings, so a caller that matches a profit against a range
             * must parse them to numbers first.
             */
            private String minProfit;
            private String maxProfit;
            private String backImg;
            private List<String> tips;

            public String getMinProfit() {
                return minProfit;
            }

            public String getMaxProfit() {
                return maxProfit;
            }

            public String getBackImg() {
                return backImg;
            }

            public List<String> getTips() {
                return tips;
            }
        }
    }
}
