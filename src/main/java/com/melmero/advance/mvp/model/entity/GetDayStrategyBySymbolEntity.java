/*
 * Extends BaseEntity typed with its nested DataBean, which holds an int status, two strings and a
 * nested LevelBean of two more strings. Every nested class implements Serializable, so a DataBean
 * can be serialized together with its LevelBean. No serialVersionUID is declared anywhere, so
 * field changes alter the computed ID.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class GetDayStrategyBySymbolEntity extends BaseEntity<GetDayStrategyBySymbolEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        /**
         * authorStatus : 投顾跟单状态 <0 - 许期权保证金不足, 1 - 可交易, 2 - 休市， 3 - 不在跟单时间内>
         * latestNewsTitle : 最新语音标题
         * detailLink : 详情链接
         */

        private int authorStatus;
        private String latestNewsTitle;
        private String detailLink;
        /**
         * level stays null until setLevel runs, so calling getLevel().getAlterInfo() without a
         * check throws NullPointerException when no level was set.
         */
        private LevelBean level;

        /**
         * Returns 0 when authorStatus was never set, the same as an explicit 0.
         */
        public int getAuthorStatus() {
            return authorStatus;
        }

        public void setAuthorStatus(int authorStatus) {
            this.authorStatus = authorStatus;
        }

        public String getLatestNewsTitle() {
            return latestNewsTitle;
        }

        public void setLatestNewsTitle(String latestNewsTitle) {
            this.latestNewsTitle = latestNewsTitle;
        }

        public String getDetailLink() {
            return detailLink;
        }

        public void setDetailLink(String detailLink) {
            this.detailLink = detailLink;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }


        /**
         * Static nested class, so it holds no reference to an enclosing DataBean and can be built
         * on its own.
         */
        public static class LevelBean  implements Serializable {

            private String alterInfo;
            private String upLevelLink;

            public String getAlterInfo() {
                return alterInfo;
            }

            public void setAlterInfo(String alterInfo) {
                this.alterInfo = alterInfo;
            }

            public String getUpLevelLink() {
                return upLevelLink;
            }

            public void setUpLevelLink(String upLevelLink) {
                this.upLevelLink = upLevelLink;
            }
        }
    }

}
