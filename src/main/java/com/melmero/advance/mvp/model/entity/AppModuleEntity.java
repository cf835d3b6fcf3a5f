/*
 * Response model for a module of list items. DataBean carries a moduleType, a welfare text and a
 * list of items that implement MultiItemEntity. getItemType returns each item's own moduleType
 * field, so a multi-type list picks each row's layout from that value. setModuleType is the only
 * setter, letting code overwrite the item type after parsing, for example with the DataBean's
 * moduleType.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Activity modules of the home and mine screens; moduleType picks the layout of every item.
 */
public class AppModuleEntity extends BaseEntity<AppModuleEntity.DataBean> {
    public static class DataBean {
        /**
         * Separate from ListBean.moduleType; nothing in this class copies one into the other.
         */
        private int moduleType;
        private String welfareText;
        private List<ListBean> list;

        public int getModuleType() {
            return moduleType;
        }

        public String getWelfareText() {
            return welfareText;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Item fields other than moduleType have getters only, so they come solely from
         * deserialization.
         */
        public static class ListBean implements MultiItemEntity {
            private String title;
            /**
             * Null when the item has no symbol object.
             */
            private SymbolBean symbol;
            private String linkValue;
            private int isLive;
            private String icon;
            private String subLinkValue;
            private String digest;
            /**
             * linkType is a raw int code sent next to linkValue and subLinkValue; this class does
             * not interpret it.
             */
            private int linkType;
            private int userStatus;
            /**
             * The getter is named isHasRight, following the boolean bean convention on the field
             * name.
             */
            private boolean hasRight;
            /**
             * Defaults to 0 when absent, so such an item reports item type 0 unless setModuleType
             * changes it.
             */
            private int moduleType;
            private String descript;
            private String level;
            private String learnPerson;
            private String content;

            /**
             * Returns the item's own moduleType, so changing it through setModuleType also changes
             * the layout this item maps to.
             */
            @Override
            public int getItemType() {
                return moduleType;
            }

            public String getTitle() {
                return title;
            }

            public SymbolBean getSymbol() {
                return symbol;
            }

            public String getLinkValue() {
                return linkValue;
            }

            public int getIsLive() {
                return isLive;
            }

            public String getIcon() {
                return icon;
            }

            public String getSubLinkValue() {
                return subLinkValue;
            }

            public String getDigest() {
                return digest;
            }

            public int getLinkType() {
                return linkType;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public boolean isHasRight() {
                return hasRight;
            }

            public int getModuleType() {
                return moduleType;
            }

            public void setModuleType(int moduleType) {
                this.moduleType = moduleType;
            }

            public String getDescript() {
                return descript;
            }

            public String getLevel() {
                return level;
            }

            public String getLearnPerson() {
                return learnPerson;
            }

            public String getContent() {
                return content;
            }

            /**
             * Contract summary of one item: symbol code, contract name and upDown, all kept as
             * strings.
             */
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
        }
    }
}
