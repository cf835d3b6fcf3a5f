/*
 * Groups two nested Serializable value objects under one container: a button flag with its link,
 * and a tip block with two texts. Each part is set and read on its own, and either stays null if
 * never set.
 */
package com.melmero.advance.mvp.model.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding or removing
 * fields then makes earlier serialized instances fail to deserialize.
 */
public class SimTradeActivityButtonEntity implements Serializable {

    private ActivityButtonOutputEntity activityButtonOutput;
    /**
     * This type resolves to the nested RechargeButtonTipsEntity below, not the top-level class of
     * the same name in this package, because a member type shadows it within this class body.
     */
    private RechargeButtonTipsEntity rechargeButtonTips;

    public ActivityButtonOutputEntity getActivityButtonOutput() {
        return activityButtonOutput;
    }

    public void setActivityButtonOutput(ActivityButtonOutputEntity activityButtonOutput) {
        this.activityButtonOutput = activityButtonOutput;
    }

    public RechargeButtonTipsEntity getRechargeButtonTips() {
        return rechargeButtonTips;
    }

    public void setRechargeButtonTips(RechargeButtonTipsEntity rechargeButtonTips) {
        this.rechargeButtonTips = rechargeButtonTips;
    }

    public static class RechargeButtonTipsEntity implements Serializable {

        /**
         * normal defaults to false, so a source that never sets it reads the same as an explicit
         * false.
         */
        private boolean normal;
        private String tips;
        private String popupTip;

        public boolean isNormal() {
            return normal;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getPopupTip() {
            return popupTip;
        }

        public void setPopupTip(String popupTip) {
            this.popupTip = popupTip;
        }
    }

    public static class ActivityButtonOutputEntity implements Serializable {

        /**
         * btnShow defaults to false and btnLink to null, so a reader cannot tell an unset button
         * from one set to false.
         */
        private boolean btnShow;
        private String btnLink;

        public boolean isBtnShow() {
            return btnShow;
        }

        public void setBtnShow(boolean btnShow) {
            this.btnShow = btnShow;
        }

        public String getBtnLink() {
            return btnLink;
        }

        public void setBtnLink(String btnLink) {
            this.btnLink = btnLink;
        }
    }
}
