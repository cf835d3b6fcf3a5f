/*
 * Extends BaseEntity typed with its DataBean, a Serializable bean of alert settings. Besides an
 * int id and an int alertrate, it holds four threshold/flag pairs: dailydeclineexceed,
 * dailygainexceed, fallprice and risingprice, each a String paired with an int field of the same
 * name plus isopen. Thresholds stay as text while their flags are ints that read 0 until set, and
 * nothing here checks a threshold against its flag.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

public class GetMktdataAlertEntity extends BaseEntity<GetMktdataAlertEntity.DataBean> implements Serializable {


    public static class DataBean  implements Serializable {
        /**
         * id : 主键
         * alertrate : 波动率 阈值 如 1 为1%
         * dailydeclineexceed : 日跌幅超过 阈值
         * risingprice : 价格上涨 阈值
         * risingpriceisopen : 价格上涨提醒 是否打开 0-否 1-是
         */

        private int id;
        /**
         * alertrate is an int, unlike the String thresholds below it, so it cannot carry a
         * fractional value; a value such as 1.5 has no representation here.
         */
        private int alertrate;
        private String dailydeclineexceed;
        /**
         * Each isopen int sits directly after its threshold; a flag that was never assigned reads
         * 0, the same as an explicit 0.
         */
        private int dailydeclineexceedisopen;
        private String dailygainexceed;
        private int dailygainexceedisopen;

        /**
         * fallprice and risingprice are independent strings; nothing here checks that fallprice is
         * below risingprice or that either parses as a number.
         */
        private String fallprice;
        private int fallpriceisopen;
        private String risingprice;
        private int risingpriceisopen;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAlertrate() {
            return alertrate;
        }

        public void setAlertrate(int alertrate) {
            this.alertrate = alertrate;
        }

        public String getDailydeclineexceed() {
            return dailydeclineexceed;
        }

        public void setDailydeclineexceed(String dailydeclineexceed) {
            this.dailydeclineexceed = dailydeclineexceed;
        }

        public int getDailydeclineexceedisopen() {
            return dailydeclineexceedisopen;
        }

        public void setDailydeclineexceedisopen(int dailydeclineexceedisopen) {
            this.dailydeclineexceedisopen = dailydeclineexceedisopen;
        }

        public String getDailygainexceed() {
            return dailygainexceed;
        }

        public void setDailygainexceed(String dailygainexceed) {
            this.dailygainexceed = dailygainexceed;
        }

        public int getDailygainexceedisopen() {
            return dailygainexceedisopen;
        }

        public void setDailygainexceedisopen(int dailygainexceedisopen) {
            this.dailygainexceedisopen = dailygainexceedisopen;
        }

        public String getFallprice() {
            return fallprice;
        }

        public void setFallprice(String fallprice) {
            this.fallprice = fallprice;
        }

        public int getFallpriceisopen() {
            return fallpriceisopen;
        }

        public void setFallpriceisopen(int fallpriceisopen) {
            this.fallpriceisopen = fallpriceisopen;
        }

        public String getRisingprice() {
            return risingprice;
        }

        public void setRisingprice(String risingprice) {
            this.risingprice = risingprice;
        }

        public int getRisingpriceisopen() {
            return risingpriceisopen;
        }

        public void setRisingpriceisopen(int risingpriceisopen) {
            this.risingpriceisopen = risingpriceisopen;
        }
    }


}
