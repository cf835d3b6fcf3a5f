/*
 * Shows a filter panel for recharge and withdrawal records, with two chip lists (amount type and
 * order type) and a start/end date pair, and returns the chosen values to the caller. The caller
 * builds it with both option lists, presets status and the current selections through the setters,
 * and registers a listener. onCreate then binds the views, labels the first list by status and
 * builds both adapters. Each chip tap runs containsAllData, which rewrites amountTypeList or
 * orderTypeList and returns the filter string, and the adapters redraw from those same lists. Date
 * button taps go to the listener so the caller can pick a date and push it back through
 * setStartDate or setEndDate.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetFlowFilteringRevisionEntity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.LogUtils;
import com.module.common.widget.popup.impl.PartShadowPopupView;
import com.module.common.widget.superview.SuperButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 充值提现-筛选
 */
public class RechargeWithdrawRecordPopupView extends PartShadowPopupView {

    /**
     * Read only in onCreate to pick the first list's heading. Values 0 to 5 each set a string, and
     * any other value keeps the layout's own heading, so set it before the popup is first shown.
     */
    private int status;//0充值 1提现
    /**
     * This is the value sent back on confirm; a chip tap sets it to "0" or to the comma-joined
     * remaining selection.
     */
    private String amountType;//0全部 金额列表type 以逗号分隔
    /**
     * Display name of the chosen amount chip, sent with confirm. A tap that resolves to "0" clears
     * it to an empty string, while setAmountType leaves it untouched.
     */
    private String amountName;
    private String orderType;//0全部 订单列表type 以逗号分隔
    /**
     * Both dates start empty and reach the buttons and the confirm callback unchanged; no format
     * or ordering check is made here.
     */
    private String startDate;
    private String endDate;

    private AppCompatTextView typeActv;
    private RecyclerView typeRv;
    private AppCompatTextView orderTypeActv;
    private RecyclerView orderTypeRv;
    private AppCompatTextView dateActv;
    private SuperButton startDateSb;
    private AppCompatTextView toActv;
    private SuperButton endDateSb;
    private SuperButton cancelSb;
    private SuperButton confirmSb;


    /**
     * The constructor replaces these empty lists with the caller's lists, which the adapters
     * display directly. Their sizes decide whether a section is hidden and when a selection
     * collapses to "0".
     */
    private List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> mAmountDatas = new ArrayList<>();
    private List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> mOrderDatas = new ArrayList<>();
    private RechargeWithdrawRecordPopupViewListAdapter amountAdapter;
    private RechargeWithdrawRecordPopupViewListAdapter orderAdapter;

    /**
     * Current selections, held as strings and matched against each item's value. An empty list
     * means "all" and lights the chip whose value is 0.
     */
    private List<String> amountTypeList = new ArrayList<>();
    private List<String> orderTypeList = new ArrayList<>();

    /**
     * Only stores data, because the views do not exist yet. Setters called before the popup is
     * shown just fill fields that onCreate reads later.
     */
    public RechargeWithdrawRecordPopupView(Context context, List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> mAmountDatas, List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> mOrderDatas) {
        super(context);
        this.startDate = "";
        this.endDate = "";
        this.mAmountDatas = mAmountDatas;
        this.mOrderDatas = mOrderDatas;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAmountName(String amountName) {
        this.amountName = amountName;
    }

    /**
     * Stores the raw string, then conversion may rewrite it to "0" and rebuilds amountTypeList, so
     * the chips open with this selection lit. A null or empty string ends as "0".
     */
    public void setAmountType(String types) {
        this.amountType = types;
        conversion(types, 0);
    }

    /**
     * Works like setAmountType but for the order list; no name is kept for orders.
     */
    public void setOrderType(String types) {
        this.orderType = types;
        conversion(types, 1);
    }

    /**
     * When the popup is showing, the button text updates at once. Otherwise only the field
     * changes, and onCreate copies it into the button.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
        if (isShow()) {
            startDateSb.setText(startDate);
        }
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        if (isShow()) {
            endDateSb.setText(endDate);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_recharge_withdraw_record;
    }

    /**
     * 类型转化为list
     */
    private void conversion(String types, int i) {
        // Turns an incoming comma-separated type string into the selection list. Empty input, or
        // any input holding "0", resets the list and the field to "0", meaning "all". For example,
        // "2,0" gives "0" and "2,5" gives the list [2, 5]. The non-"0" branch replaces the list,
        // so calling the setter twice keeps only the second set of values.
        if (i == 0) {
            if (TextUtils.isEmpty(types)) {
                amountTypeList.clear();
                this.amountType = "0";
            } else {
                // split does not trim, so "2, 5" yields " 5", which will not match an item value
                // of 5 in the adapter.
                String[] split = types.split(",");
                List<String> addList = Arrays.asList(split);
                if (addList.contains("0")) {
                    amountTypeList.clear();
                    this.amountType = "0";
                } else {
                    amountTypeList.clear();
                    amountTypeList.addAll(addList);
                }
            }
        } else if (i == 1) {
            if (TextUtils.isEmpty(types)) {
                orderTypeList.clear();
                this.orderType = "0";
            } else {
                String[] split = types.split(",");
                List<String> addList = Arrays.asList(split);
                if (addList.contains("0")) {
                    orderTypeList.clear();
                    this.orderType = "0";
                } else {
                    orderTypeList.clear();
                    orderTypeList.addAll(addList);
                }
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        typeActv = findViewById(R.id.type_actv);
        typeRv = findViewById(R.id.type_rv);
        orderTypeActv = findViewById(R.id.order_type_actv);
        orderTypeRv = findViewById(R.id.order_type_rv);
        dateActv = findViewById(R.id.date_actv);
        startDateSb = findViewById(R.id.start_date_sb);
        toActv = findViewById(R.id.to_actv);
        endDateSb = findViewById(R.id.end_date_sb);
        cancelSb = findViewById(R.id.cancel_sb);
        confirmSb = findViewById(R.id.confirm_sb);
        // Picks the heading of the amount list from status; 3 and 5 share one string.
        if (status == 0) {
            // 充值
            typeActv.setText(R.string.s_Golden_type);
        } else if (status == 1) {
            // 提现
            typeActv.setText(R.string.s_gold_type);
        } else if (status == 2) {
            // 人人送金充值明细
            typeActv.setText(R.string.s_Give_gold_type);
        } else if (status == 3) {
            // 佣金收益
            typeActv.setText(R.string.s_commission_type);
        } else if (status == 4) {
            // 理财转入提现
            typeActv.setText(R.string.s_transfer_type);
        } else if (status == 5) {
            // 佣金提现
            typeActv.setText(R.string.s_commission_type);
        }

        // Copies dates that were set before the views existed; later changes arrive through
        // setStartDate and setEndDate.
        startDateSb.setText(startDate);
        endDateSb.setText(endDate);
        initAdapter();
        // Date buttons do not pick a date here. The clicked view goes to the listener's
        // one-argument callback, and the caller tells start from end by that view.
        startDateSb.setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调
                if (popupViewListener != null) {
                    popupViewListener.onItemChildClick(v);
                }
            }
        }));
        endDateSb.setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调
                if (popupViewListener != null) {
                    popupViewListener.onItemChildClick(v);
                }
            }
        }));
        // Cancel only dismisses. The fields and selection lists keep any chip taps already made,
        // so a later confirm on this instance reports them.
        cancelSb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sends the current filter strings, amount name and dates, then dismisses; with no
        // listener set it only dismisses.
        confirmSb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调
                if (popupViewListener != null) {
                    popupViewListener.onItemChildClick(amountType, amountName, orderType, startDate, endDate);
                }
                dismiss();
            }
        });
    }

    /**
     * An empty option list hides its heading and list, but the adapter is still built and
     * attached.
     */
    private void initAdapter() {
        if (mAmountDatas.size() == 0) {
            typeActv.setVisibility(View.GONE);
            typeRv.setVisibility(View.GONE);
        }
        typeRv.setItemAnimator(new DefaultItemAnimator());
        typeRv.setHasFixedSize(true);
        typeRv.setDrawingCacheEnabled(true);
        typeRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        amountAdapter = new RechargeWithdrawRecordPopupViewListAdapter(mAmountDatas, 0);
        amountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // containsAllData toggles the tapped item's value, as a string, in amountTypeList,
                // and its returned filter string replaces amountType. A "0" result means all, so
                // no name is reported.
                amountType = containsAllData(amountTypeList, amountAdapter.getItem(position).getValue() + "", 0);
                if (amountType.equals("0")) {
                    amountName = "";
                } else {
                    amountName = amountAdapter.getItem(position).getName();
                }

                // Redraws every chip, not just the tapped one, because a tap can clear the list
                // and change which other chip, including the value-0 one, is lit.
                amountAdapter.notifyDataSetChanged();
            }
        });
        typeRv.setAdapter(amountAdapter);

        if (mOrderDatas.size() == 0) {
            orderTypeActv.setVisibility(View.GONE);
            orderTypeRv.setVisibility(View.GONE);
        }
        orderTypeRv.setItemAnimator(new DefaultItemAnimator());
        orderTypeRv.setHasFixedSize(true);
        orderTypeRv.setDrawingCacheEnabled(true);
        orderTypeRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        orderAdapter = new RechargeWithdrawRecordPopupViewListAdapter(mOrderDatas, 1);
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Same toggle for the order list; here the result is not paired with a name.
                orderType = containsAllData(orderTypeList, orderAdapter.getItem(position).getValue() + "", 1);

                orderAdapter.notifyDataSetChanged();
            }
        });
        orderTypeRv.setAdapter(orderAdapter);
    }

    /**
     * One adapter class serves both lists. Type 0 reads amountTypeList and type 1 reads
     * orderTypeList when deciding which chips look selected.
     */
    class RechargeWithdrawRecordPopupViewListAdapter extends BaseQuickAdapter<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean, BaseViewHolder> {

        private int type;

        public RechargeWithdrawRecordPopupViewListAdapter(List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> data, int type) {
            super(R.layout.item_recharge_withdraw_record_popup_view_list, data);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean item) {
            if (item == null) {
                return;
            }

            // Registering the chip as a child click target routes its taps to the onItemChildClick
            // listeners set in initAdapter.
            helper.setText(R.id.sb, item.getName())
                    .addOnClickListener(R.id.sb);

            // A chip is lit (c4 text on c3) when its value is in the selection list, or when the
            // list is empty and its value is 0; every other chip gets text2 on select_bg. Each
            // branch sets both colors because recycled item views would otherwise keep the
            // previous item's look.
            if (type == 0) {
                // 判断是否选中
                if (amountTypeList.contains(item.getValue() + "")) {
                    ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.c4));
                    ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3)).setUseShape();
                } else {
                    // 如果没有选择 全部设置为选中状态
                    if (amountTypeList.size() == 0) {
                        if (item.getValue() == 0) {
                            ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.c4));
                            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3)).setUseShape();
                        } else {
                            ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
                        }
                    } else {
                        ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                        ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
                    }
                }
            } else if (type == 1) {
                // 判断是否选中
                if (orderTypeList.contains(item.getValue() + "")) {
                    ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.c4));
                    ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3)).setUseShape();
                } else {
                    // 如果没有选择 全部设置为选中状态
                    if (orderTypeList.size() == 0) {
                        if (item.getValue() == 0) {
                            ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.c4));
                            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3)).setUseShape();
                        } else {
                            ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                            ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
                        }
                    } else {
                        ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                        ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
                    }
                }
            } else {
                ((SuperButton) helper.getView(R.id.sb)).setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
            }
        }
    }

    /**
     * Null until setPopupViewListener is called, and every call site checks it first.
     */
    private RechargeWithdrawRecordPopupViewListener popupViewListener;

    /**
     * 接口回调
     */
    public interface RechargeWithdrawRecordPopupViewListener {
        /**
         * Called on confirm with the two filter strings, where "0" means all, plus the amount name
         * and both dates.
         */
        void onItemChildClick(String amountType, String amountTypeName, String orderType, String startDate, String endDate);

        /**
         * Called for start and end date button taps, with the tapped view.
         */
        void onItemChildClick(View v);
    }

    public void setPopupViewListener(RechargeWithdrawRecordPopupViewListener popupViewListener) {
        this.popupViewListener = popupViewListener;
    }

    /**
     * 类型list 过滤
     */
    private String containsAllData(List<String> hasDatas, String addData, int stutas) {
        // Tapping the value-0 chip clears the selection and selects all.
        if (addData.equals("0")) {
            hasDatas.clear();
            return "0";
        }

        // Tapping a selected value removes it, and tapping any other value replaces the whole
        // selection with it. With options 0, 3, 5, 7: from [] tapping 5 gives [5] and returns "5".
        // Tapping 7 then gives [7], and tapping 7 again empties the list and returns "0".
        if (hasDatas.contains(addData)) {
            hasDatas.remove(addData);
        } else {
            hasDatas.clear();
            hasDatas.add(addData);
        }

        if (hasDatas.size() == 0) {
            hasDatas.clear();
            return "0";
        }

        if (hasDatas.contains("0")) {
            hasDatas.clear();
            return "0";
        }

        // When the selection covers every option but one, taken to be the value-0 chip, it
        // collapses to "0". With options 0 and 3 only, tapping 3 gives [3], and size 1 equals 2 -
        // 1, so the result is "0".
        if (stutas == 0) {
            if (hasDatas.size() == mAmountDatas.size() - 1) {
                hasDatas.clear();
                return "0";
            }
        } else if (stutas == 1) {
            if (hasDatas.size() == mOrderDatas.size() - 1) {
                hasDatas.clear();
                return "0";
            }
        }

        // Joins the remaining values with commas, so [2, 5] becomes "2,5", the same format
        // conversion splits.
        StringBuffer sb = new StringBuffer();
        int size = hasDatas.size();
        for (int i = 0; i < size; i++) {
            sb.append(hasDatas.get(i));
            if (i + 1 < size) {
                sb.append(",");
            }
        }
        LogUtils.v("-----***" + sb.toString());

        return sb.toString();
    }
}
