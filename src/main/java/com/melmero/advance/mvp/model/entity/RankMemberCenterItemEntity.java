/*
 * Lists member-centre entries as the BaseEntity payload. Each ListBean has a name, an icon, a text
 * field named explan and a jump path, read through getters only.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Entries of the member centre.
 */
public class RankMemberCenterItemEntity extends BaseEntity<RankMemberCenterItemEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String icon;
            private String explan;
            /**
             * The jump target is a single String path; this class does not resolve it.
             */
            private String jumpPath;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getExplan() {
                return explan;
            }

            public String getJumpPath() {
                return jumpPath;
            }
        }
    }
}
