/*
 * Holds one order-book level: price and amount can only be read here, while depth is the one field
 * with a setter.
 */
package com.module.chart.widget.dish;

import java.math.BigDecimal;

/**
 * 盘口数据
 */
public class DishEntity {

    /**
     * 一档挂单：价格、数量与累计深度
     */
    public static class OrdersBean {
        private BigDecimal price;
        private BigDecimal amount;
        /**
         * Stays null until setDepth is called.
         */
        private BigDecimal depth;

        public BigDecimal getPrice() {
            return price;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public BigDecimal getDepth() {
            return depth;
        }

        public void setDepth(BigDecimal depth) {
            this.depth = depth;
        }
    }
}
