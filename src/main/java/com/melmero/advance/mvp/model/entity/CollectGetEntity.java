package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Whether the shown news item is collected.
 */
public class CollectGetEntity extends BaseEntity<CollectGetEntity.DataBean> {
    public static class DataBean {
        /**
         * Defaults to false, so an unset value reads as not collected.
         */
        private boolean collect;

        public boolean isCollect() {
            return collect;
        }
    }
}
