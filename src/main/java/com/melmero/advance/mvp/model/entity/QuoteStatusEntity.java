/*
 * Holds a status payload as the DataBean type argument of BaseEntity. DataBean is a plain holder:
 * setters store values without checks and getters return them unchanged, so an unset status reads
 * 0, needAlter false and every String null.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class QuoteStatusEntity extends BaseEntity<QuoteStatusEntity.DataBean> {
    /**
     * DataBean does not implement Serializable, so default Java serialization of any object graph
     * that reaches an instance throws NotSerializableException.
     */
    public static class DataBean {

        /**
         * status is an int, so a value the source never set reads 0 and cannot be told apart from
         * an explicit 0.
         */
        private int status;
        private boolean needAlter;
        private String alterTitle;
        private String msg;
        private String linkValue;
        /**
         * nowLevel and needLevel are Strings, so comparing them compares text unless a caller
         * parses them first. Parsing can fail on null or non-numeric text, which this bean never
         * rejects.
         */
        private String nowLevel;
        private String needLevel;


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isNeedAlter() {
            return needAlter;
        }

        public void setNeedAlter(boolean needAlter) {
            this.needAlter = needAlter;
        }

        public String getAlterTitle() {
            return alterTitle;
        }

        public void setAlterTitle(String alterTitle) {
            this.alterTitle = alterTitle;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getLinkValue() {
            return linkValue;
        }

        public void setLinkValue(String linkValue) {
            this.linkValue = linkValue;
        }

        public String getNowLevel() {
            return nowLevel;
        }

        public void setNowLevel(String nowLevel) {
            this.nowLevel = nowLevel;
        }

        public String getNeedLevel() {
            return needLevel;
        }

        public void setNeedLevel(String needLevel) {
            this.needLevel = needLevel;
        }
    }
}
