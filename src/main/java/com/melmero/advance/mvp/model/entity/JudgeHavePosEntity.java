/*
 * Response model whose DataBean carries two booleans, each defaulting to false, and a tips string
 * that defaults to null.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

//判定是否有持仓信息，判断信息
public class JudgeHavePosEntity extends BaseEntity<JudgeHavePosEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {

        private boolean hasPos;
        private boolean hasCredit;
        private String tips;

        /**
         * The is-prefixed accessors isHasPos and isHasCredit follow the boolean getter convention,
         * which makes the bean property names hasPos and hasCredit.
         */
        public boolean isHasPos() {
            return hasPos;
        }

        public void setHasPos(boolean hasPos) {
            this.hasPos = hasPos;
        }

        public boolean isHasCredit() {
            return hasCredit;
        }

        public void setHasCredit(boolean hasCredit) {
            this.hasCredit = hasCredit;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
