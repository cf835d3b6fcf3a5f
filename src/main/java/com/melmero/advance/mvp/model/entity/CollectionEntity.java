/*
 * Response model for a user's saved items. Its DataBean pairs an int count with a list whose
 * elements reuse ExternNewsRecommendEntity.DataBean.ListBean, so saved items share that entry
 * shape.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户收藏接口返回
 */

public class CollectionEntity extends BaseEntity<CollectionEntity.DataBean> implements Serializable {


    public static class DataBean implements Serializable {

        /**
         * Stored independently of list; nothing here keeps count equal to list.size().
         */
        private int count;

        private List<ExternNewsRecommendEntity.DataBean.ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ExternNewsRecommendEntity.DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<ExternNewsRecommendEntity.DataBean.ListBean> list) {
            this.list = list;
        }
    }
}
