/*
 * Shows a scroll-picker dialog over a list of strings with cancel and confirm buttons,
 * preselecting the entry equal to setSelect. mPosition tracks the picker's current row. Confirm
 * reports it to the listener and then dismisses, while cancel dismisses without any callback. All
 * setters must run before the view is created, because the labels and the list are read there
 * once.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.provider.PickerViewProvider;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.scrollpicker.adapter.ScrollPickerAdapter;
import com.module.common.widget.scrollpicker.view.ScrollPickerView;

import java.util.ArrayList;
import java.util.List;

public class CommonTypeFourDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeFourDialog> {
    private CommonTypeFourDialog dialogFragment;
    // 标题
    private String title = "";
    // 左键显示文字
    private String left = "";
    // 右键显示文字
    private String right = "";
    // 已选中选项
    private String select = "";
    // 标题
    private AppCompatTextView titleActv;
    // 左键显示文字
    private AppCompatTextView leftActv;
    // 右键显示文字
    private AppCompatTextView rightActv;
    // 滚动选择控件
    private ScrollPickerView scrollPickerView;
    // 须显示的数据集合
    private List<String> mDatas = new ArrayList<>();
    // 选中项的下标
    private int mPosition = 0;
    private OnBackClickListener onBackClickListener;

    public static CommonTypeFourDialog create() {
        return new CommonTypeFourDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_four;
    }

    @Override
    public void onStart() {
        // animType is set before super.onStart so the base class applies it to this dialog.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;

        titleActv = view.findViewById(R.id.title_actv);
        leftActv = view.findViewById(R.id.left_actv);
        rightActv = view.findViewById(R.id.right_actv);
        scrollPickerView = view.findViewById(R.id.scroll_picker_view);

        // 设置垂直选择器
        scrollPickerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Empty title, left or right values keep the text given in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleActv.setText(title);
        }

        if (!TextUtils.isEmpty(left)) {
            leftActv.setText(left);
        }

        if (!TextUtils.isEmpty(right)) {
            rightActv.setText(right);
        }

        // A select value missing from the list falls back to the first item; duplicates resolve to
        // the first match, e.g. ["A","B","B"] with "B" gives 1.
        mPosition = mDatas.contains(select) ? mDatas.indexOf(select) : 0;
        // The divider colour "#00000000" has zero alpha, so no divider lines are visible.
        ScrollPickerAdapter.ScrollPickerAdapterBuilder builder = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(mContext);
        builder.setDataList(mDatas)
                .selectedItemOffset(2)
                .currentItemSelected(mPosition)
                .visibleItemNumber(5)
                .setDivideLineColor("#00000000")
                .setItemViewProvider(new PickerViewProvider(mContext))
                .setOnScrolledListener(v -> {
                    // The selected item view's tag is looked up in mDatas; duplicate strings map
                    // to their first index, and a tag missing from the list gives -1.
                    String tag = (String) v.getTag();
                    mPosition = mDatas.indexOf(tag);
                });
        scrollPickerView.setAdapter(builder.build());

        leftActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without notifying the listener.
                dismiss();
            }
        });
        rightActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    // mPosition starts at the preselected item and follows the user's scrolling.
                    onBackClickListener.backClick(mPosition, dialogFragment);
                }
                dismiss();
            }
        });
    }

    public CommonTypeFourDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeFourDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeFourDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public CommonTypeFourDialog setSelect(String select) {
        this.select = select;
        return this;
    }

    /**
     * The list is stored as passed and read when the view is created; the reported position
     * indexes into it.
     */
    public CommonTypeFourDialog setmDatas(List<String> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public CommonTypeFourDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    /**
     * position is the picker's current row, or the preselected row if the user never scrolled.
     */
    public interface OnBackClickListener {
        void backClick(int position, CommonTypeFourDialog dialogFragment);
    }
}
