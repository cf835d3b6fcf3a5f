/*
 * Response model whose data part is a list of banner items. Each item has a title, a web link, a
 * cover image and two int flags. No field has a setter, so values come only from deserialization.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Banner list of the home, market, mine and discover screens.
 */
public class AppBannerEntity extends BaseEntity<AppBannerEntity.DataBean> {
    public static class DataBean {
        /**
         * Null when the response has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String webUrl;
            /**
             * isLive and userStatus are raw int codes; nothing in this class interprets them.
             */
            private int isLive;
            private String coverImg;
            private int userStatus;

            public String getTitle() {
                return title;
            }

            public String getWebUrl() {
                return webUrl;
            }

            public int getIsLive() {
                return isLive;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public int getUserStatus() {
                return userStatus;
            }
        }
    }
}
