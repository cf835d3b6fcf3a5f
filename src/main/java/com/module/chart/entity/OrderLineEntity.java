/*
 * Plain holder for one price line's side, price and description; price stays 0 until setPrice is
 * called.
 */
package com.module.chart.entity;

/**
 * 图上的一条持仓/挂单/跟单价格线。bsType "1" 为买。
 */
public class OrderLineEntity {
    private String bsType;
    private float price;
    private String desc;

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    /**
     * Any bsType other than "1", null included, counts as not a buy.
     */
    public boolean isBuy() {
        return "1".equals(bsType);
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
