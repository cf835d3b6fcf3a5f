/*
 * Lists the user's market-data alerts with pull-to-refresh. refreshData calls the presenter with
 * code 136, and showGetMktdataAlertListEntity either fills the adapter or shows the no-data
 * placeholder. Each row has an edit button, which opens SetTradeRemindActivity with the row's
 * symbol, name, price and change rate. It also has a delete button, which asks for confirmation
 * and then calls the presenter with code 137 and the row id. showBaseEntity handles that response
 * by calling code 136 again and showing the returned message.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertListEntity;
import com.melmero.advance.mvp.presenter.MyMonitorListPresenter;
import com.melmero.advance.mvp.ui.adapter.MyMonitorListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.module.base.activity.BaseRecyclerActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RequiresPresenter(MyMonitorListPresenter.class)
public class MyMonitorListActivity extends BaseRecyclerActivity<MyMonitorListPresenter> {

    /**
     * This list is handed to the adapter when it is built. Later results reach the adapter through
     * setNewData, not through this field.
     */
    private List<GetMktdataAlertListEntity.DataBean.ListBean> mDatas = new ArrayList<>();

    public static void start(Context mContext, Map<String, String> map) {
        Intent intent = new Intent(mContext, MyMonitorListActivity.class);
        if (map != null) {
            Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (entries.hasNext()) {
                entry = entries.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }

    @Override
    protected boolean getRefresh() {
        // Returning true makes the base recycler activity set up pull-to-refresh for this list.
        return true;// 需要下拉刷新功能
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRefreshLayout.setBackgroundColor(getAppColor(R.color.bg3));
        toolbar.setBackgroundColor(getAppColor(R.color.bg3));
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_my_monitor);
    }

    @Override
    protected int sysBarColor() {
        return 3;
    }

    @Override
    protected void initRefreshHeaderFooter() {
        // The refresh header and footer get a transparent background so that they match the bg3
        // color set on the refresh layout.
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    private MyMonitorListAdapter myMonitorListAdapter;

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // The adapter is kept in a field because the two show methods use it, so they must not run
        // before setUpAdapter has returned.
        myMonitorListAdapter = new MyMonitorListAdapter(mDatas);
        myMonitorListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Each value goes through formatString before being put in the map, which is how
                // the edit screen receives the symbol, name, price and change rate.
                if (view.getId() == R.id.edit_sb) {
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", ConvertUtil.formatString(myMonitorListAdapter.getItem(position).getSymbol()));
                    map.put("symbolname", ConvertUtil.formatString(myMonitorListAdapter.getItem(position).getName()));
                    map.put("nowv", ConvertUtil.formatString(myMonitorListAdapter.getItem(position).getPrice()));
                    map.put("updownrate", ConvertUtil.formatString(myMonitorListAdapter.getItem(position).getUpDownRate()));
                    SetTradeRemindActivity.start(mContext, map);
                } else if (view.getId() == R.id.delect_sb) {
                    CommonTypeOneDialog.create()
                            .setTitle(getString(R.string.s_are_you_sure_monitor, ConvertUtil.formatString(myMonitorListAdapter.getItem(position).getSymbol())))
                            .setLeft(getString(R.string.s_cancel))
                            .setRight(getString(R.string.s_confirm))
                            .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                                @Override
                                public void backClick(View widget, CommonTypeOneDialog dialog) {
                                    // Cancel only closes the dialog. Confirm closes it and then
                                    // sends the delete request for the tapped row's id.
                                    if (widget.getId() == R.id.left_actv) {
                                        dialog.dismiss();
                                    } else if (widget.getId() == R.id.right_actv) {
                                        dialog.dismiss();
                                        // The position is captured when the row is tapped, so the
                                        // id is read from the adapter at that position when
                                        // Confirm is pressed.
                                        getPresenter().start(137, Integer.valueOf(myMonitorListAdapter.getItem(position).getId()), null, null, null);
                                    }
                                }
                            })
                            .setmDialogWidthRate(0.7f)
                            .setmDialogHeightRate(0f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true)
                            .showDialogFragment(getSupportFragmentManager());
                }
            }
        });
        // The loading placeholder is the empty view until the first result replaces it with data
        // or with the no-data view.
        myMonitorListAdapter.setEmptyView(loadingView);
        return myMonitorListAdapter;
    }

    @Override
    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, mRecyclerView);
    }

    @Override
    public View getNotDataView() {
        return PlaceholderViewManager.getTopNoDataView(mContext, mRecyclerView);
    }

    @Override
    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, mRecyclerView);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        getPresenter().start(136);
    }

    public void showGetMktdataAlertListEntity(GetMktdataAlertListEntity entity) {
        // Any of four cases clears the list and shows the no-data view: a null entity, null data,
        // a null list or an empty list.
        if (entity == null) {
            myMonitorListAdapter.setEmptyView(notDataView);
            myMonitorListAdapter.setNewData(null);
            return;
        }
        if (entity.getData() == null) {
            myMonitorListAdapter.setEmptyView(notDataView);
            myMonitorListAdapter.setNewData(null);
            return;
        }
        if (entity.getData().getList() == null) {
            myMonitorListAdapter.setEmptyView(notDataView);
            myMonitorListAdapter.setNewData(null);
            return;
        }
        if (entity.getData().getList().size() == 0) {
            myMonitorListAdapter.setEmptyView(notDataView);
            myMonitorListAdapter.setNewData(null);
            return;
        }
        // Only a non-empty list reaches this line, and it replaces the adapter's current rows.
        myMonitorListAdapter.setNewData(entity.getData().getList());
    }

    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        // A null response does nothing, with no reload and no toast. Any other response reloads
        // the list whether or not it succeeded, then shows its message.
        if (baseEntity == null) return;
        getPresenter().start(136);
        showToast(baseEntity.getMessage());
    }
}
