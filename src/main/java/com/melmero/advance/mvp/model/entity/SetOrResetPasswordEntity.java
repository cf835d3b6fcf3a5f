package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class SetOrResetPasswordEntity extends BaseEntity<SetOrResetPasswordEntity.DataBean> {
    public static class DataBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
