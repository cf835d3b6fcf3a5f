/*
 * One row of a grouped list: either a title row that carries header text, or a content row that
 * carries t, told apart by isHeader.
 */
package com.module.common.adapter.base.entity;

/**
 * 分组列表的数据项：标题行（isHeader, header）或内容行（t）
 *
 * @param <T> 内容行数据
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
