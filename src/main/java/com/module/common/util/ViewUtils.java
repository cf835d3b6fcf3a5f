/*
 * Adjusts a view's layout params and sets up vertical RecyclerView lists. Size changes are written
 * back with setLayoutParams so that the view is laid out again.
 */
package com.module.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {

    /**
     * 设置外边距 (像素), 传 -1 的一边保持不变
     */
    public static void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast needs MarginLayoutParams from the parent layout; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // -1 keeps the current value, so a margin of exactly -1 px cannot be set. For example,
        // (10, -1, 10, -1) changes only the left and right margins.
        lp.setMargins(left == -1 ? lp.leftMargin : left, top == -1 ? lp.topMargin : top,
                right == -1 ? lp.rightMargin : right, bottom == -1 ? lp.bottomMargin : bottom);
        view.setLayoutParams(lp);
    }

    /**
     * 设置高度 (像素)
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout constants such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are accepted as well as
        // pixel sizes.
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 竖向线性列表
     */
    public static void initRv(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
    }

    /**
     * 竖向线性列表, 每项下方一条分割线
     *
     * @param dividerHeightRes 分割线高度 (dimen)
     * @param dividerColorRes  分割线颜色 (color)
     */
    public static void initRv(RecyclerView rv, Context context, int dividerHeightRes, int dividerColorRes, boolean hasFixedSize) {
        initRv(rv);
        rv.setHasFixedSize(hasFixedSize);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, dividerColorRes));
        // DividerItemDecoration takes the divider's thickness from the drawable's intrinsic
        // height, which setSize supplies. The width of 0 does not matter, because the divider
        // spans the list.
        divider.setSize(0, context.getResources().getDimensionPixelSize(dividerHeightRes));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(divider);
        // Each call adds another decoration, so calling this twice on one list draws two dividers
        // per item.
        rv.addItemDecoration(decoration);
    }
}
