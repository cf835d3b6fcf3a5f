package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Answer to setting or resetting the login password, with the new token.
 */
public class SetOrResetPasswordEntity extends BaseEntity<SetOrResetPasswordEntity.DataBean> {
    public static class DataBean {
        /**
         * The token returned after the change; null when it is absent.
         */
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
