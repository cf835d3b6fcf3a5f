/*
 * Holds one closed-market text and an int flag as the DataBean payload of BaseEntity, readable
 * only through getters.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Open-account promotion shown on the position list.
 */
public class GetOpenAccountActivityEntity extends BaseEntity<GetOpenAccountActivityEntity.DataBean> {
    public static class DataBean {
        private String closedMarketText;
        /**
         * An int flag, not a boolean. It is 0 if nothing assigns it.
         */
        private int isContinueReq;

        public String getClosedMarketText() {
            return closedMarketText;
        }

        public int getIsContinueReq() {
            return isContinueReq;
        }
    }
}
