/*
 * Response model for a watch list, with a DataBean payload holding two int flags and a list. The
 * list elements reuse QuoteProductEntity.DataBean.ProductListBean, so watch-list rows share that
 * product row type.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * E交易自选列表
 */
public class ETradeWatchListEntity extends BaseEntity<ETradeWatchListEntity.DataBean> implements Serializable {


    public static class DataBean implements Serializable {

        /**
         * isPopup and isNeedAdd are ints rather than booleans and read 0 until set; their accepted
         * values are not defined in this class.
         */
        private int isPopup;

        private int isNeedAdd;

        private List<QuoteProductEntity.DataBean.ProductListBean> watchList;

        public int getIsPopup() {
            return isPopup;
        }

        public void setIsPopup(int isPopup) {
            this.isPopup = isPopup;
        }

        public int getIsNeedAdd() {
            return isNeedAdd;
        }

        public void setIsNeedAdd(int isNeedAdd) {
            this.isNeedAdd = isNeedAdd;
        }

        public List<QuoteProductEntity.DataBean.ProductListBean> getWatchList() {
            return watchList;
        }

        public void setWatchList(List<QuoteProductEntity.DataBean.ProductListBean> watchList) {
            this.watchList = watchList;
        }


    }
}
