/*
 * Holds a list of coupon records. It does not extend BaseEntity, so it carries only the list
 * itself. Each CouponInfoEntity reports its coupon type as its item type, so a multi-type list
 * view takes the row layout straight from the type field.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Coupons of the user; type 0 common, 1 follow, 2 renewal.
 */
public class CouponListEntity {
    /**
     * Null when the field was never set; no getter swaps in an empty list.
     */
    private List<CouponInfoEntity> list;

    public List<CouponInfoEntity> getList() {
        return list;
    }

    public static class CouponInfoEntity implements MultiItemEntity {
        private String id;
        private String name;
        private int type;
        private String typeStr;
        private String value;
        private String desc;
        private String masterName;
        private String validityBegin;
        private String validityEnd;
        private String useTime;
        private boolean available;

        /**
         * Returns the raw type, so the layout key equals the coupon type: 2 gives the renewal
         * layout. An unset type defaults to 0, the common one.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getValidityBegin() {
            return validityBegin;
        }

        public String getValidityEnd() {
            return validityEnd;
        }

        public String getUseTime() {
            return useTime;
        }

        public boolean isAvailable() {
            return available;
        }
    }
}
