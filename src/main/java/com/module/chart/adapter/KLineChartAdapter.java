/*
 * Holds the KLineEntity bars the chart reads and keeps their indicator fields current. Methods
 * that adopt, append or edit bars rerun DataHelper.calculateData over the whole list, then notify
 * observers through the base class and record the final bar in lastData. resetData and
 * resetDataMove adopt the caller's list object itself, while addHeaderData copies into the
 * existing list, so after adoption the caller and the adapter share one list.
 */
package com.module.chart.adapter;

import com.module.chart.base.BaseKLineChartAdapter;
import com.module.chart.entity.KLineEntity;
import com.module.chart.utils.DataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KLineChartAdapter extends BaseKLineChartAdapter {

    //用于在数据变化完成后将需要的数据交出去
    private KLineEntity lastData;
    /**
     * The live backing list; it is replaced by reference in resetData and resetDataMove, so it may
     * be the caller's own list.
     */
    private List<KLineEntity> datas = new ArrayList<>();


    /**
     * @return 数据数量
     */
    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * 获取数据
     */
    @Override
    public KLineEntity getItem(int position) {
        // An empty list or an out-of-range position returns null instead of throwing.
        try {
            int size = datas.size();
            if (size == 0 || position < 0 || position >= size) {
                return null;
            }
            return datas.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Date getDate(int position) {
        // getDateTime is parsed as epoch milliseconds; a non-numeric string throws
        // NumberFormatException, and a bad position throws from List.get.
        return new Date(Long.parseLong(datas.get(position).getDateTime()));
    }


    /**
     * 用给定数据替换当前数据
     */
    public void addHeaderData(List<KLineEntity> data) {
        // Copies into the existing list without computing indicators or notifying;
        // onlyNotifyDataSetChanged does both afterwards. Null or empty input keeps the old bars.
        if (data != null && !data.isEmpty()) {
            datas.clear();
            datas.addAll(data);
        }
    }

    /**
     * 刷新数据
     */
    public void onlyNotifyDataSetChanged() {
        DataHelper.calculateData(datas);
        // The will-change notice goes out even for an empty list, but the set-changed notice and
        // the lastData update happen only when bars exist.
        notifyDataWillChanged();
        if (datas != null && datas.size() > 0) {
            lastData = datas.get(datas.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 重置数据
     */
    public void resetDataMove(List<KLineEntity> data) {
        DataHelper.calculateData(data);
        notifyDataWillChanged();
        if (data != null && data.size() > 0) {
            // Keeps the caller's list object, not a copy.
            datas = data;
            lastData = data.get(data.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 重置数据
     */
    public void resetData(List<KLineEntity> data) {

        if (datas == null || datas.size() == 0) {
            //当首次加载数据  或者  上一次数据全没的情况 在调用刷新时告知view数据将要变化
            DataHelper.calculateData(data);
            notifyDataWillChanged();
            if (data != null && data.size() > 0) {
                datas = data;
                lastData = data.get(data.size() - 1);
                notifyDataSetChanged();
            }
        } else {
            // With bars already present the will-change notice is skipped, and null or empty input
            // leaves the old bars untouched.
            if (data != null && data.size() > 0) {
                datas = data;
                DataHelper.calculateData(data);
                lastData = data.get(data.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    //实体类的添加
    @Override
    public void addLast(KLineEntity entity) {
        if (entity != null) {
            datas.add(entity);
            // Recomputes every bar on each append, so the cost grows with list length.
            DataHelper.calculateData(datas);
            lastData = datas.get(datas.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 指标状态变换重新计算数值
     */
    public void indexCalculate(String mMainStatus, String mSecondStatus) {
        if (datas != null) {
            // The status call comes before recalculation so that the new main and second statuses
            // apply to it.
            DataHelper.chooseIndexStatus(mMainStatus, mSecondStatus);
            DataHelper.calculateData(datas);
            notifyDataSetChanged();
        }
    }

    public KLineEntity getLastData() {
        return lastData;
    }

    /**
     * 单个表项修改
     */
    public void changeItem(int position, KLineEntity data) {
        // List.set throws for a position outside 0 to size-1; lastData is read again because the
        // replaced item may be the last one.
        datas.set(position, data);
        lastData = datas.get(datas.size() - 1);
        DataHelper.calculateData(datas);
        notifyDataSetChanged();
    }

    public void clearData(){
        // If the list was adopted from a caller, this empties the caller's list too.
        datas.clear();
        lastData=null;
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, not a copy.
     */
    public List<KLineEntity> getData() {
        return datas;
    }
}
