/*
 * Keeps chart observers in one DataSetObservable. notifyDataSetChanged reaches each observer's
 * onChanged, and notifyDataWillChanged reaches onInvalidated. A caller loading a fresh series
 * sends notifyDataWillChanged first, so that the following notifyDataSetChanged resets the view.
 * Item count, items and dates are left to subclasses.
 */
package com.module.chart.base;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.module.chart.entity.KLineEntity;

/**
 * 图表数据源的观察者管理。notifyDataWillChanged 通过 onInvalidated 告知图表下一批数据是新的一组，
 * 图表据此回到最新一根K线。
 */
public abstract class BaseKLineChartAdapter implements IAdapter<KLineEntity> {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    @Override
    public void notifyDataWillChanged() {
        mDataSetObservable.notifyInvalidated();
    }
}
