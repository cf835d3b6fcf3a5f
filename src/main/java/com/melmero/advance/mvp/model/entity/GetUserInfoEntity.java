/*
 * Holds the user's profile as the BaseEntity payload: identity, contact, avatar, account numbers,
 * two login ids and an int status, all behind getters only. DataBean is Serializable, and it can
 * be written with Java serialization because every field is a String or an int.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * Profile of the logged-in user.
 */
public class GetUserInfoEntity extends BaseEntity<GetUserInfoEntity.DataBean> {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field then makes earlier serialized copies fail to read.
     */
    public static class DataBean implements Serializable {
        private String userId;
        private String name;
        private String nickname;
        private String email;
        private String phone;
        private String mobileAreaCode;
        private String headpicUrl;
        private String idCardNo;
        /**
         * The only int among the profile fields; it is 0 when unassigned.
         */
        private int ostatus;
        private String fundAccount;
        private String bankAccount;
        private String mt4logId;
        /**
         * mt4logId and mt5logId are separate fields, each read through its own getter.
         */
        private String mt5logId;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobileAreaCode() {
            return mobileAreaCode;
        }

        public String getHeadpicUrl() {
            return headpicUrl;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public int getOstatus() {
            return ostatus;
        }

        public String getFundAccount() {
            return fundAccount;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getMt4logId() {
            return mt4logId;
        }

        public String getMt5logId() {
            return mt5logId;
        }
    }
}
