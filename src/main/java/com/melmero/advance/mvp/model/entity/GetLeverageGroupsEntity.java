/*
 * Extends BaseEntity typed with its DataBean, which carries a risk text, an image string and a
 * list of leverage groups. Each group holds a leverage string, a remarks string, and two ints,
 * rulesGroupId and isSelect, which read 0 until set. All nested classes implement Serializable,
 * and none declares serialVersionUID.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GetLeverageGroupsEntity extends BaseEntity<GetLeverageGroupsEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        /**
         * groups : [{"leverage":"杠杆","remarks":"组描述","rulesGroupId":"标识 ","isSelect":"是否选中 1是 0否"}]
         */

        private String riskText;
        private String img;
        /**
         * Null until setGroups runs; getGroups returns this reference itself, so edits made
         * through it change the bean.
         */
        private List<GroupsBean> groups;

        public String getRiskText() {
            return riskText;
        }

        public void setRiskText(String riskText) {
            this.riskText = riskText;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        public static class GroupsBean  implements Serializable{
            /**
             * leverage : 杠杆 如1:30
             * remarks : 组描述
             * rulesGroupId : 标识
             * isSelect : 是否选中 1是 0否
             */

            private String leverage;
            private String remarks;
            /**
             * rulesGroupId is an int here, so an id that was never set and an id of 0 look the
             * same to a reader.
             */
            private int rulesGroupId;
            /**
             * Nothing in this class keeps isSelect set on just one group of the list; any such
             * rule belongs to whoever fills or reads the groups.
             */
            private int isSelect;

            public String getLeverage() {
                return leverage;
            }

            public void setLeverage(String leverage) {
                this.leverage = leverage;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public int getRulesGroupId() {
                return rulesGroupId;
            }

            public void setRulesGroupId(int rulesGroupId) {
                this.rulesGroupId = rulesGroupId;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }



}
