package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

public class AppGuideEntity extends BaseEntity<AppGuideEntity.DataBean> {
    public static class DataBean {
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

        public static class BtnListBean {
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

        public static class ListBean {
            private String imgCover;

            public String getImgCover() {
                return imgCover;
            }
        }
    }
}
