/*
 * Holds a single text field as the data of a BaseEntity response; it is null when the response
 * carried none.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * A text document by key.
 */
public class DocGetDocEntity extends BaseEntity<DocGetDocEntity.DataBean> {
    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
