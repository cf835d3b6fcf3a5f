/*
 * Serializable pair of a popup flag and a tip string. needPopup defaults to false and tips to null
 * until set, and neither value is checked.
 */
package com.melmero.advance.mvp.model.entity;

import java.io.Serializable;

public class SimTradeLossInfoEntity implements Serializable {

    private boolean needPopup;
    private String tips;

    public boolean isNeedPopup() {
        return needPopup;
    }

    public void setNeedPopup(boolean needPopup) {
        this.needPopup = needPopup;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
