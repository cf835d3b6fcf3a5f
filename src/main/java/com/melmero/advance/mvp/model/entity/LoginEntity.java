/*
 * Login response model whose DataBean carries a token string, three int fields and a nested
 * user-info object. That object is typed as GetUserInfoEntity.DataBean, so any change to that
 * class changes what a login result holds.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class LoginEntity extends BaseEntity<LoginEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable{
        private String userToken;
        /**
         * isfirst and isRegist are ints rather than booleans and default to 0 when unset; this
         * class does not define what each value means.
         */
        private int isfirst;
        private int isRegist;
        private int userId;
        /**
         * Reuses GetUserInfoEntity.DataBean rather than a type of its own, and is null when never
         * set.
         */
        private GetUserInfoEntity.DataBean userInfo;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public int getIsfirst() {
            return isfirst;
        }

        public void setIsfirst(int isfirst) {
            this.isfirst = isfirst;
        }

        public int getIsRegist() {
            return isRegist;
        }

        public void setIsRegist(int isRegist) {
            this.isRegist = isRegist;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public GetUserInfoEntity.DataBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(GetUserInfoEntity.DataBean userInfo) {
            this.userInfo = userInfo;
        }
    }
}
