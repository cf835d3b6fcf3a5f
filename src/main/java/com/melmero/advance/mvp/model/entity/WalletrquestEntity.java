/*
 * Wraps one integer request id in a nested DataBean given to BaseEntity as its type argument.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class WalletrquestEntity extends BaseEntity<WalletrquestEntity.DataBean> implements Serializable {
    public static class DataBean implements Serializable {
        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int walletrequestid;

        public int getWalletrequestid() {
            return walletrequestid;
        }

        public void setWalletrequestid(int walletrequestid) {
            this.walletrequestid = walletrequestid;
        }
    }
}
