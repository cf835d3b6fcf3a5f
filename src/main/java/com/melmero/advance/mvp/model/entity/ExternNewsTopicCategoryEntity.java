/*
 * Lists analysis tab categories, each pairing a category key string with the name to show on the
 * tab.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Categories of the analysis tabs.
 */
public class ExternNewsTopicCategoryEntity extends BaseEntity<ExternNewsTopicCategoryEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Only category and name are held. No order or selection state is kept, so tab order
             * is the list order.
             */
            private String category;
            private String name;

            public String getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }
        }
    }
}
