/*
 * Extends BaseEntity typed with its DataBean, which wraps a list of ListBean rows, each a
 * Serializable bean of fourteen fields. A row carries the same id, alertrate and four
 * threshold/flag pairs as GetMktdataAlertEntity.DataBean, plus name, price, symbol and upDownRate.
 * The two classes share no type, so adding an alert field to one leaves the other unchanged. Six
 * fields are ints that read 0 until set, and the other eight are Strings that read null.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GetMktdataAlertListEntity extends BaseEntity<GetMktdataAlertListEntity.DataBean> implements Serializable {



    public static class DataBean implements Serializable{


        /**
         * Null until setList runs; getList returns this reference itself, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested class, so rows can be created without an enclosing DataBean; no
         * constructor is declared, so each row starts with default values.
         */
        public static class ListBean implements Serializable {
            /**
             * id : 主键
             * symbol : 品种代码 2位大写字母
             * name : 品种名称
             * alertrate : 日波动率报警 0-100
             * dailydeclineexceed : 日跌幅超过
             * dailydeclineexceedisopen : 日跌幅超过 开启 0-否 1-是
             * dailygainexceed : 日涨幅超过
             * dailygainexceedisopen : 日涨幅超过 是否开启
             * fallprice : 价格下跌 报警阈值
             * fallpriceisopen : 价格下跌提醒 是否打开 0-否 1-是
             * risingprice : 价格上涨 阈值
             * risingpriceisopen : 价格上涨提醒 是否打开 0-否 1-是
             */

            private int id;
            /**
             * name, price and symbol are plain strings; nothing here checks the length or case of
             * symbol.
             */
            private String name;
            private String price;
            private String symbol;
            /**
             * alertrate is an int, so only whole values fit; the thresholds that follow are
             * Strings and may hold any text.
             */
            private int alertrate;
            private String dailydeclineexceed;
            /**
             * Each isopen int reads 0 when never set, so an unset flag and an explicit 0 cannot be
             * told apart.
             */
            private int dailydeclineexceedisopen;
            private String dailygainexceed;
            private int dailygainexceedisopen;
            private String fallprice;
            private int fallpriceisopen;
            private String risingprice;
            private int risingpriceisopen;
            /**
             * upDownRate is text like price, so the reader parses it and must handle null when it
             * was never set.
             */
            private String upDownRate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The accessors appear in a different order from the fields; Java pairs them with
             * fields by name, not by position.
             */
            public int getRisingpriceisopen() {
                return risingpriceisopen;
            }

            public void setRisingpriceisopen(int risingpriceisopen) {
                this.risingpriceisopen = risingpriceisopen;
            }

            public String getRisingprice() {
                return risingprice;
            }

            public void setRisingprice(String risingprice) {
                this.risingprice = risingprice;
            }

            public int getFallpriceisopen() {
                return fallpriceisopen;
            }

            public void setFallpriceisopen(int fallpriceisopen) {
                this.fallpriceisopen = fallpriceisopen;
            }

            public String getFallprice() {
                return fallprice;
            }

            public void setFallprice(String fallprice) {
                this.fallprice = fallprice;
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

            public int getAlertrate() {
                return alertrate;
            }

            public void setAlertrate(int alertrate) {
                this.alertrate = alertrate;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * Returns the stored string unchanged; no rounding or sign handling happens here.
             */
            public String getUpDownRate() {
                return upDownRate;
            }

            public void setUpDownRate(String upDownRate) {
                this.upDownRate = upDownRate;
            }
        }
    }



}
