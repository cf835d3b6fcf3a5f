/*
 * Chart data-source contract: item count and lookup, a date per position, observer registration
 * with change notices, and appending a KLineEntity whatever T is.
 */
package com.module.chart.base;

import android.database.DataSetObserver;

import com.module.chart.entity.KLineEntity;

import java.util.Date;

public interface IAdapter<T> {
    int getCount();
    T getItem(int position);
    Date getDate(int position);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
    void notifyDataSetChanged();
    void notifyDataWillChanged();

    void addLast(KLineEntity entity);
}
