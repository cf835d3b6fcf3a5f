/*
 * Inflates the placeholder views shown around a list: loading, empty, error and end-of-list footer
 * views, in plain, dark-background, top-aligned and fixed-size variants. Each method takes the
 * list view and inflates one layout resource with attachToRoot false. The returned view is
 * therefore not added anywhere, and the caller must attach it.
 */
package com.melmero.advance.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.melmero.advance.R;

/**
 * 占位视图管理类
 */
public class PlaceholderViewManager {

    /**
     * 加载页面
     */
    public static View getLoadingView(AppCompatActivity mContext, View recyclerView) {
        // The list's parent is passed only as the root for LayoutParams, so the layout's width and
        // height attributes are applied. The parent must be a ViewGroup or the cast throws. If the
        // list has no parent yet, the root is null and those root attributes are dropped.
        return mContext.getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 深色背景加载页面
     */
    public static View getDarkBgLoadingView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.dark_bg_loading_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 置顶加载页面
     */
    public static View getTopLoadingView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.loading_top_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 空页面
     */
    public static View getNoDataView(AppCompatActivity mContext, View recyclerView) {
        // Same pattern as getLoadingView: the empty, error and top variants differ only in layout
        // resource, so a new variant needs just a new layout and a method like this one.
        return mContext.getLayoutInflater().inflate(R.layout.loading_empty_view, (ViewGroup) recyclerView.getParent(), false);
    }


    /**
     * 深色背景空页面
     */
    public static View getDarkBgNoDataView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.dark_bg_loading_empty_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 置顶显示空页面
     */
    public static View getTopNoDataView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.loading_empty_top_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 固定高度空页面
     */
    public static View getFixedSizeNoDataView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.loading_empty_fixed_size_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 加载失败显示页面
     */
    public static View getErrorView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.loading_error_view, (ViewGroup) recyclerView.getParent(), false);
    }


    /**
     * 深色背景加载失败显示页面
     */
    public static View getDarkBgErrorView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.dark_bg_loading_error_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 置顶加载失败显示页面
     */
    public static View getTopErrorView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.loading_error_top_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 已经到底了
     */
    public static View getEndFooterView(AppCompatActivity mContext, View recyclerView) {
        // Unlike the other methods, this uses the list itself as root, so the footer gets
        // LayoutParams of the list's own type, as a child of the list. The list must therefore
        // itself be a ViewGroup.
        return mContext.getLayoutInflater().inflate(R.layout.loading_end_footer_view, (ViewGroup) recyclerView, false);
    }

    /**
     * 置顶显示活动空页面
     */
    public static View getTopActivitysNoDataView(AppCompatActivity mContext, View recyclerView) {
        return mContext.getLayoutInflater().inflate(R.layout.loading_activity_empty_top_view, (ViewGroup) recyclerView.getParent(), false);
    }

}
