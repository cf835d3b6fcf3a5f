/*
 * Card-style horizontal pager built on one ViewPager child. Side padding with clipping turned off
 * lets neighbouring pages show beside the centred one. setPages copies the list into datas and
 * installs a new adapter. For each page it instantiates, the adapter asks the creator for a
 * holder, builds the view, binds the item at that position and adds the view to the container.
 * destroyItem only removes the view.
 */
package com.module.common.widget.banner.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.module.common.widget.banner.holder.MZHolderCreator;
import com.module.common.widget.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片式横向翻页：当前卡片居中，两侧露出相邻卡片的边
 */
public class MZBannerView<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final List<T> datas = new ArrayList<>();
    private MZHolderCreator<T> creator;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp in pixels, e.g. 60px at density 3; used as the side padding and, halved, as the gap
        // between pages.
        int side = (int) (20 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        // With clipping to padding off, pages scroll into the padded side strips instead of being
        // cut off at the padding edge.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(side / 2);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置卡片数据和建卡片的方式，从第一页开始显示
     */
    public void setPages(List<T> pages, MZHolderCreator<T> creator) {
        // The items are copied, so later changes to the caller's list are not seen until setPages
        // is called again.
        datas.clear();
        if (pages != null) {
            datas.addAll(pages);
        }
        this.creator = creator;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are identified by the view itself, which is the object instantiateItem
                // returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new holder is created on every instantiation; holders are not reused when a
                // page comes back on screen.
                MZViewHolder<T> holder = MZBannerView.this.creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
