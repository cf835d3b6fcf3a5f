/*
 * Carries one list that mixes news, analysis and topic rows. Each ListBean reports its own
 * itemType, read straight from the data, so rows with different layouts can sit in one list.
 * newsType is a separate int that getItemType does not consult. A row can also carry a SymbolBean,
 * which holds a symbol, its contract name and an upDown text. It can also carry a list of
 * ReportBeans, each with a title, link, tag name and converImg string.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * News, analysis and topic lists; itemType picks the row layout.
 */
public class ExternNewsRecommendEntity extends BaseEntity<ExternNewsRecommendEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements MultiItemEntity {
            private int itemType;
            private int newsType;
            private String title;
            private String tags;
            private String coverImg;
            private String link;
            private String aboutLink;
            private String remarkInfo;
            /**
             * The read count is kept as text, so it can be shown as given but must be parsed
             * before any numeric comparison.
             */
            private String readNum;
            /**
             * getSymbol returns null for rows whose data has no symbol, so a chained call on it
             * throws for those rows.
             */
            private SymbolBean symbol;
            private List<ReportBean> report;

            public int getItemType() {
                return itemType;
            }

            public int getNewsType() {
                return newsType;
            }

            public String getTitle() {
                return title;
            }

            public String getTags() {
                return tags;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getLink() {
                return link;
            }

            public String getAboutLink() {
                return aboutLink;
            }

            public String getRemarkInfo() {
                return remarkInfo;
            }

            public String getReadNum() {
                return readNum;
            }

            public SymbolBean getSymbol() {
                return symbol;
            }

            public List<ReportBean> getReport() {
                return report;
            }

            public static class SymbolBean {
                private String symbol;
                private String contractName;
                private String upDown;

                public String getSymbol() {
                    return symbol;
                }

                public String getContractName() {
                    return contractName;
                }

                public String getUpDown() {
                    return upDown;
                }
            }

            public static class ReportBean {
                private String title;
                private String link;
                private String tagName;
                private String converImg;

                public String getTitle() {
                    return title;
                }

                public String getLink() {
                    return link;
                }

                public String getTagName() {
                    return tagName;
                }

                public String getConverImg() {
                    return converImg;
                }
            }
        }
    }
}
