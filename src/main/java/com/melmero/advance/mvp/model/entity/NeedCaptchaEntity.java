/*
 * Response model whose DataBean holds a single needCaptcha flag, which is false unless set.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class NeedCaptchaEntity extends BaseEntity<NeedCaptchaEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {

        private boolean needCaptcha;

        public boolean isNeedCaptcha() {
            return needCaptcha;
        }

        public void setNeedCaptcha(boolean needCaptcha) {
            this.needCaptcha = needCaptcha;
        }
    }

}
