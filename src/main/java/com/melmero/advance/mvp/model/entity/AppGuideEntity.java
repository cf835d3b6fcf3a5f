/*
 * Response model for guide pages. DataBean carries a version string, a list of page images and a
 * list of buttons. Only the two item classes are Serializable, so single items or their lists can
 * go into a Bundle. DataBean itself is not Serializable.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Guide pages shown once per guide version after install, with their buttons.
 */
public class AppGuideEntity extends BaseEntity<AppGuideEntity.DataBean> {
    public static class DataBean {
        /**
         * A plain string; this class does not compare or parse it.
         */
        private String version;
        private List<ListBean> list;
        private List<BtnListBean> btnList;

        public String getVersion() {
            return version;
        }

        public List<ListBean> getList() {
            return list;
        }

        public List<BtnListBean> getBtnList() {
            return btnList;
        }

        /**
         * Each button pairs its label text with an int jumpType and a link string. This class
         * gives neither jumpType nor link any meaning.
         */
        public static class BtnListBean implements Serializable {
            private int jumpType;
            private String text;
            private String link;

            public int getJumpType() {
                return jumpType;
            }

            public String getText() {
                return text;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * Holds only the cover image of one guide page.
         */
        public static class ListBean implements Serializable {
            private String imgCover;

            public String getImgCover() {
                return imgCover;
            }
        }
    }
}
