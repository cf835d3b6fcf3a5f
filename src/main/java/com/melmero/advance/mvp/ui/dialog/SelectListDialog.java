/*
 * Shows a list of strings in either single or multiple choice mode. In single mode, a tapped item
 * is reported through OnSelectListener at once and the dialog dismisses; the bottom button,
 * labelled with s_cancel, dismisses without reporting. In multiple mode, taps toggle items in
 * currentDataList, and the bottom button, labelled with s_confirm, reports them joined by commas
 * before dismissing. Selected rows are drawn in the theme color, matched by string value. All
 * setters only store values that are read when the view is created.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectListDialog extends BaseDialogFragment<RxBasePresenter, SelectListDialog>
{
    protected AppCompatTextView titleActv;
    protected View divV;
    protected RecyclerView rv;
    protected AppCompatTextView cancelActv;
    private String title = "";
    private List<String> dataList = new ArrayList<>();
    /**
     * Holds the selected items in multiple mode, keeping the order from setCurrentList with new
     * taps appended. Taps change it in place, and the confirm button joins it in that order.
     */
    private List<String> currentDataList = new ArrayList<>();
    /**
     * Holds the selected item in single mode. It is compared with TextUtils.equals, so an empty
     * value matches no non-empty item.
     */
    private String currentData = "";
    private boolean isMultiple = false;

    private SelectListAdapter selectListAdapter;

    private OnSelectListener onSelectListener;

    public static SelectListDialog create()
    {
        return new SelectListDialog();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_select_list;
    }

    /**
     * The animation and layout values are stored before super.onStart() runs. Unlike the remind
     * dialogs, this one does not call setCancelable(false).
     */
    public void onStart()
    {
        this.animType = 3;

        this.mDialogWidthRate = 1.0F;
        this.mDialogHeightRate = 0.0F;
        this.mDimAmount = 0.5f;
        this.mGravity = 80;
        this.mCancelOutside = true;

        super.onStart();

    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState)
    {
        super.initViewCreated(view, savedInstanceState);

        titleActv = view.findViewById(R.id.title_actv);
        divV = view.findViewById(R.id.div_v);
        rv = view.findViewById(R.id.rv);
        cancelActv = view.findViewById(R.id.cancel_actv);


        // A null or empty title hides both the title and its divider.
        if(TextUtils.isEmpty(title))
        {
            titleActv.setVisibility(View.GONE);
            divV.setVisibility(View.GONE);
        }
        else
        {
            titleActv.setText(title);
            titleActv.setVisibility(View.VISIBLE);
            divV.setVisibility(View.VISIBLE);
        }
        cancelActv.setText(isMultiple ? R.string.s_confirm : R.string.s_cancel);

        cancelActv.setOnClickListener(new ClickProxy((v) -> {

            // In single mode the button only dismisses, because the selection was already reported
            // when the item was tapped.
            if(isMultiple)
            {
                if(onSelectListener != null)
                {
                    StringBuilder rStringBuilder = new StringBuilder();
                    // Example: a currentDataList of ["A","C"] yields "A,C". An empty list yields
                    // an empty string, which is still reported.
                    for(int i = 0; i < currentDataList.size(); i++)
                    {
                        if(i > 0)
                        {
                            rStringBuilder.append(",");
                        }

                        rStringBuilder.append(currentDataList.get(i));
                    }
                    onSelectListener.onSelect(rStringBuilder.toString());
                }
            }

            dismiss();
        }));

        selectListAdapter = new SelectListAdapter();
        selectListAdapter.setOnItemClickListener((adapter, v, position) -> {
            if(isMultiple)
            {
                String rString = selectListAdapter.getItem(position);
                // Membership uses String.equals, so duplicate values in dataList toggle and
                // highlight together.
                if(currentDataList.contains(rString))
                {
                    currentDataList.remove(rString);
                }
                else
                {
                    currentDataList.add(rString);
                }
                // Rebinds every row so the highlight color follows the new selection.
                selectListAdapter.notifyDataSetChanged();
            }
            else
            {
                currentData = selectListAdapter.getItem(position);
                selectListAdapter.notifyDataSetChanged();
                if(onSelectListener != null)
                {
                    onSelectListener.onSelect(currentData);
                }

                dismiss();
            }


        });
        // The adapter receives dataList itself, as stored by setDataList before the view was
        // created.
        selectListAdapter.setNewData(dataList);


        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getAppColor(R.color.div1))
                .size(getDimensionPixelSize(R.dimen.d0_5_dip))
                .build());
        rv.setAdapter(selectListAdapter);
        // More than six items fixes the list height at DensityUtil.dp2px(330). For example, 7
        // items get that height, while 6 keep the layout's own height.
        if(dataList.size() > 6)
        {
            ViewGroup.LayoutParams rLayoutParams = rv.getLayoutParams();
            rLayoutParams.height = DensityUtil.dp2px(330);
            rv.setLayoutParams(rLayoutParams);
        }
    }


    public SelectListDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public SelectListDialog setDataList(List<String> dataList)
    {
        this.dataList = dataList;
        return this;
    }

    /**
     * Splits a comma-joined string, the same format the confirm button reports, into a new list; a
     * null or empty string clears the selection. Example: "A,C" becomes ["A","C"]. The list is
     * copied into an ArrayList because item taps add to and remove from it.
     */
    public SelectListDialog setCurrentList(String currentList)
    {
        if(TextUtils.isEmpty(currentList))
        {
            this.currentDataList = new ArrayList<>();
        }
        else
        {
            String[] rS = currentList.split(",");
            this.currentDataList = new ArrayList<>(Arrays.asList(rS));

        }
        return this;
    }

    public SelectListDialog setCurrentData(String currentData)
    {
        this.currentData = currentData;
        return this;
    }

    public SelectListDialog setMultiple(boolean multiple)
    {
        isMultiple = multiple;
        return this;
    }

    public SelectListDialog setOnSelectListener(OnSelectListener onSelectListener)
    {
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * The adapter is a non-static inner class so convert can read the dialog's mode and selection
     * fields directly.
     */
    class SelectListAdapter extends BaseQuickAdapter<String, BaseViewHolder>
    {
        public SelectListAdapter()
        {
            super(R.layout.item_select_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item)
        {

            // A null item is skipped without setting any text or color.
            if(item == null)
            {
                return;
            }
            helper.setText(R.id.actv, ConvertUtil.formatString(item));

            // Selected rows get R.color.theme and others get R.color.text1. The mode decides
            // whether currentDataList or currentData is the reference.
            helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, (isMultiple ? currentDataList.contains(item) : TextUtils.equals(currentData, item)) ? R.color.theme : R.color.text1));
        }
    }

    public interface OnSelectListener
    {
        void onSelect(String select);
    }
}
