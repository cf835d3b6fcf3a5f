/*
 * Lists the transfer entries, each with an id and a toId, a display name, an amount, a limit
 * amount and placeholder text for an input field.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Accounts funds can be moved between.
 */
public class TransferConfigEntity extends BaseEntity<TransferConfigEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String toId;
            private String name;
            /**
             * amount and limitAmount are both strings, so comparing an entered sum with the limit
             * means parsing both to numbers first; a missing key leaves either one null.
             */
            private String amount;
            private String limitAmount;
            private String placeholder;

            public String getId() {
                return id;
            }

            public String getToId() {
                return toId;
            }

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }

            public String getLimitAmount() {
                return limitAmount;
            }

            public String getPlaceholder() {
                return placeholder;
            }
        }
    }
}
