/*
 * Declares TypeBean, a pair of text and value Strings, nested in DataBean, which is the data type
 * of a BaseEntity response.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Filter types of the money records.
 */
public class GetFlowFilteringEntity extends BaseEntity<GetFlowFilteringEntity.DataBean> {
    public static class DataBean {
        public static class TypeBean {
            private String text;
            private String value;

            public String getText() {
                return text;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
