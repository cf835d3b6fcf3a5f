/*
 * Returns wire transfer details as a list of rows, each pairing a field label with its value. The
 * bank fields shown therefore follow the data rather than fixed properties.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Bank details to wire a deposit to, as name and value rows.
 */
public class DepositTelegraphicTransferInfoEntity extends BaseEntity<DepositTelegraphicTransferInfoEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The list's order is the only ordering of the rows.
         */
        public static class ListBean {
            private String fieldName;
            private String fieldValue;

            public String getFieldName() {
                return fieldName;
            }

            public String getFieldValue() {
                return fieldValue;
            }
        }
    }
}
