/*
 * Response model whose DataBean holds seven int fields describing personal details, each with a
 * plain getter and setter.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class PersonalDataEntity extends BaseEntity<PersonalDataEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        /**
         * All seven fields are ints, so an unset field reads as 0 and cannot be told apart from an
         * explicit 0. This class does not define what the codes mean.
         */
        private int familyMembersNum;
        private int marriedStatus;
        private int profession;
        private int industry;
        private int assets;
        private int investTarget;
        private int investExperience;

        public int getFamilyMembersNum() {
            return familyMembersNum;
        }

        public void setFamilyMembersNum(int familyMembersNum) {
            this.familyMembersNum = familyMembersNum;
        }

        public int getMarriedStatus() {
            return marriedStatus;
        }

        public void setMarriedStatus(int marriedStatus) {
            this.marriedStatus = marriedStatus;
        }

        public int getProfession() {
            return profession;
        }

        public void setProfession(int profession) {
            this.profession = profession;
        }

        public int getIndustry() {
            return industry;
        }

        public void setIndustry(int industry) {
            this.industry = industry;
        }

        public int getAssets() {
            return assets;
        }

        public void setAssets(int assets) {
            this.assets = assets;
        }

        public int getInvestTarget() {
            return investTarget;
        }

        public void setInvestTarget(int investTarget) {
            this.investTarget = investTarget;
        }

        public int getInvestExperience() {
            return investExperience;
        }

        public void setInvestExperience(int investExperience) {
            this.investExperience = investExperience;
        }
    }
}
