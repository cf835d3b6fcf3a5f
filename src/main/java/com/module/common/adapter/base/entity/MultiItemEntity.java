package com.module.common.adapter.base.entity;

/**
 * 多类型列表的数据项：getItemType 选出 BaseMultiItemQuickAdapter 注册的布局
 */
public interface MultiItemEntity {
    /**
     * Must not collide with BaseQuickAdapter's fixed view types, and each value needs a layout
     * registered with addItemType.
     */
    int getItemType();
}
