/*
 * Lists record tabs. Each ListTypeBean has a name, an int value and two filter lists, one for flow
 * types and one for statuses. Both filter lists use the same ItemTypeBean shape, a name with an
 * int value, so the same code can read either one.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Record tabs with their flow type and status filters.
 */
public class GetFlowFilteringRevisionEntity extends BaseEntity<GetFlowFilteringRevisionEntity.DataBean> {
    public static class DataBean {
        private List<ListTypeBean> listType;

        public List<ListTypeBean> getListType() {
            return listType;
        }

        public static class ListTypeBean {
            private String name;
            /**
             * An int, so a tab sent without a value reads as 0, the same as one sent as 0.
             */
            private int value;
            private List<ItemTypeBean> itemFlowType;
            private List<ItemTypeBean> itemStatus;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }

            public List<ItemTypeBean> getItemFlowType() {
                return itemFlowType;
            }

            public List<ItemTypeBean> getItemStatus() {
                return itemStatus;
            }

            public static class ItemTypeBean {
                private String name;
                private int value;

                public String getName() {
                    return name;
                }

                public int getValue() {
                    return value;
                }
            }
        }
    }
}
