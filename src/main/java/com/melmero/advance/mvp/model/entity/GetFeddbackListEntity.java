/*
 * Carries one feedback conversation as a list of messages. Each message has content and two forms
 * of its time, dateTime and shortDateTime.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Feedback conversation; itemType 0 is the service, 1 the user.
 */
public class GetFeddbackListEntity extends BaseEntity<GetFeddbackListEntity.DataBean> {
    public static class DataBean {
        private List<ListFeedbackListBean> listFeedbackList;

        public List<ListFeedbackListBean> getListFeedbackList() {
            return listFeedbackList;
        }

        public static class ListFeedbackListBean implements MultiItemEntity {
            private int itemType;
            private String content;
            private String dateTime;
            private String shortDateTime;

            /**
             * The item type comes from each message's own data, so a list view can pick a layout
             * per row. A missing value reads as 0, the service side.
             */
            public int getItemType() {
                return itemType;
            }

            public String getContent() {
                return content;
            }

            public String getDateTime() {
                return dateTime;
            }

            public String getShortDateTime() {
                return shortDateTime;
            }
        }
    }
}
