/*
 * Models a user's account status as a nested DataBean that the outer class passes as the type
 * argument of BaseEntity. The bean holds integer status codes with their display texts, plus
 * boolean flags covering purchase permission, password state, deposit and recharge history, open
 * positions and account display or reset options. Every field is a primitive or a String, so an
 * unset boolean reads false and an unset int reads 0, which callers cannot tell apart from a real
 * false or zero.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class UserStatusEntity extends BaseEntity<UserStatusEntity.DataBean> implements Serializable {

    /**
     * Serializable with only primitive and String fields; adding a field of a non-serializable
     * type would make Java serialization of this bean fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        //用户状态
        private int status;
        /**
         * A bare code with no constants or range checks here; ostatusTips and ostatusBanner are
         * separate fields not derived from it, so setting ostatus leaves them unchanged.
         */
        private int ostatus;
        //状态提示
        private String ostatusTips;
        //是否允许购买
        private boolean allowBuy;
        //是否需要补充资料
        private boolean needAddtlMaterial;
        /**
         * Like each boolean flag in this bean, false until set, so a missing value and an explicit
         * false look the same.
         */
        private boolean modifyPwd;
        //是否设置过交易密码
        private boolean hasTradePwd;
        //交易密码是否被锁定
        private boolean tradePwdLocked;
        private boolean rightStatus;

        // 是否充值过
        private boolean hasRecharge;

        //当前是否有持仓信息
        private boolean hasPos;

        //用户是否有MT5账户
        private boolean hasMT5Live;

        //是否可以重置 mt5 密码
        private boolean rstMT5Pwd;

        //是否显示MT5账户
        private boolean showMT5Account;
        /**
         * Independent of showMT5Account; no setter touches another flag, so both can be true or
         * false at once.
         */
        private boolean showMT4Account;

        //是否入金
        private boolean hasDeposited;
        //自动加入WatchList（true可以加入， false不可以加入）
        private boolean autoAddWatchList;
        /**
         * 地址状态
         */
        private int addressStatus;
        /**
         * 用户是否可以申请mt4密码重置，true 可以，false 不可以
         */
        private boolean rstMT4Pwd;
        /**
         * Reached through two accessor pairs, getSTradeStatus/setSTradeStatus and
         * getsTradeStatus/setsTradeStatus, which read and write this one field, so a value set
         * through either pair is seen through both; sTradeStatusContent has the same two pairs.
         */
        private  int sTradeStatus;
        /**
         * sTradeStatus 对应的文案
         */
        private String sTradeStatusContent;

        private boolean hasWithdrawQuestion;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOstatus() {
            return ostatus;
        }

        public void setOstatus(int ostatus) {
            this.ostatus = ostatus;
        }

        public String getOstatusTips() {
            return ostatusTips;
        }

        public void setOstatusTips(String ostatusTips) {
            this.ostatusTips = ostatusTips;
        }

        public String getOstatusBanner() {
            return ostatusBanner;
        }

        public void setOstatusBanner(String ostatusBanner) {
            this.ostatusBanner = ostatusBanner;
        }

        /**
         * Declared among the methods, which has no effect on access; it is an ordinary private
         * String that stays null until setOstatusBanner runs.
         */
        private String ostatusBanner;

        /**
         * With its capital S, a JavaBeans reader derives the property name STradeStatus from this
         * pair, since the first two letters are both upper case.
         */
        public int getSTradeStatus() {
            return sTradeStatus;
        }

        public void setSTradeStatus(int sTradeStatus) {
            this.sTradeStatus = sTradeStatus;
        }

        public String getSTradeStatusContent() {
            return sTradeStatusContent;
        }

        public void setSTradeStatusContent(String sTradeStatusContent) {
            this.sTradeStatusContent = sTradeStatusContent;
        }

        /**
         * This pair yields the property name sTradeStatus for the same field; removing either pair
         * changes which property names a bean-based tool can find, but not the stored value.
         */
        public int getsTradeStatus() {
            return sTradeStatus;
        }

        public void setsTradeStatus(int sTradeStatus) {
            this.sTradeStatus = sTradeStatus;
        }

        public String getsTradeStatusContent() {
            return sTradeStatusContent;
        }

        public void setsTradeStatusContent(String sTradeStatusContent) {
            this.sTradeStatusContent = sTradeStatusContent;
        }

        public boolean isAllowBuy() {
            return allowBuy;
        }

        public void setAllowBuy(boolean allowBuy) {
            this.allowBuy = allowBuy;
        }

        public boolean isNeedAddtlMaterial() {
            return needAddtlMaterial;
        }

        public void setNeedAddtlMaterial(boolean needAddtlMaterial) {
            this.needAddtlMaterial = needAddtlMaterial;
        }

        public boolean isModifyPwd() {
            return modifyPwd;
        }

        public void setModifyPwd(boolean modifyPwd) {
            this.modifyPwd = modifyPwd;
        }

        public boolean isHasTradePwd() {
            return hasTradePwd;
        }

        public void setHasTradePwd(boolean hasTradePwd) {
            this.hasTradePwd = hasTradePwd;
        }

        public boolean isTradePwdLocked() {
            return tradePwdLocked;
        }

        public void setTradePwdLocked(boolean tradePwdLocked) {
            this.tradePwdLocked = tradePwdLocked;
        }

        public boolean isRightStatus() {
            return rightStatus;
        }

        public void setRightStatus(boolean rightStatus) {
            this.rightStatus = rightStatus;
        }

        public boolean isHasRecharge() {
            return hasRecharge;
        }

        public void setHasRecharge(boolean hasRecharge) {
            this.hasRecharge = hasRecharge;
        }

        public boolean isHasPos() {
            return hasPos;
        }

        public void setHasPos(boolean hasPos) {
            this.hasPos = hasPos;
        }

        public boolean isHasMT5Live() {
            return hasMT5Live;
        }

        public void setHasMT5Live(boolean hasMT5Live) {
            this.hasMT5Live = hasMT5Live;
        }

        public boolean isRstMT5Pwd() {
            return rstMT5Pwd;
        }

        public void setRstMT5Pwd(boolean rstMT5Pwd) {
            this.rstMT5Pwd = rstMT5Pwd;
        }

        public boolean isRstMT4Pwd() {
            return rstMT4Pwd;
        }

        public void setRstMT4Pwd(boolean rstMT4Pwd) {
            this.rstMT4Pwd = rstMT4Pwd;
        }

        public boolean isShowMT4Account() {
            return showMT4Account;
        }

        public void setShowMT4Account(boolean showMT4Account) {
            this.showMT4Account = showMT4Account;
        }

        public boolean isShowMT5Account() {
            return showMT5Account;
        }

        public void setShowMT5Account(boolean showMT5Account) {
            this.showMT5Account = showMT5Account;
        }

        public boolean isHasDeposited() {
            return hasDeposited;
        }

        public void setHasDeposited(boolean hasDeposited) {
            this.hasDeposited = hasDeposited;
        }

        /**
         * An int code that reads 0 when never set; nothing here limits its range.
         */
        public int getAddressStatus() {
            return addressStatus;
        }

        public void setAddressStatus(int addressStatus) {
            this.addressStatus = addressStatus;
        }

        public boolean isHasWithdrawQuestion() {
            return hasWithdrawQuestion;
        }

        public void setHasWithdrawQuestion(boolean hasWithdrawQuestion) {
            this.hasWithdrawQuestion = hasWithdrawQuestion;
        }

        public boolean isAutoAddWatchList() {
            return autoAddWatchList;
        }

        public void setAutoAddWatchList(boolean autoAddWatchList) {
            this.autoAddWatchList = autoAddWatchList;
        }
    }
}
