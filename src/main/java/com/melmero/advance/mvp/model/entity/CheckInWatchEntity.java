/*
 * Response model whose DataBean payload carries a single int, isExists. It reads 0 until set, so
 * callers compare numbers rather than test a boolean.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 检查是否是自选过的接口返回
 */
public class CheckInWatchEntity extends BaseEntity<CheckInWatchEntity.DataBean> implements Serializable {


    public static class DataBean implements Serializable {

        private int isExists;

        public int getIsExists() {
            return isExists;
        }

        public void setIsExists(int isExists) {
            this.isExists = isExists;
        }
    }
}
