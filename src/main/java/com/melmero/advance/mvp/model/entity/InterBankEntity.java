/*
 * Response model that types BaseEntity with a DataBean carrying only an applyUrl string, which is
 * null until set.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class InterBankEntity extends BaseEntity<InterBankEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        private String applyUrl;

        public String getApplyUrl() {
            return applyUrl;
        }

        public void setApplyUrl(String applyUrl) {
            this.applyUrl = applyUrl;
        }
    }
}
