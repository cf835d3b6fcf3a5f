/*
 * Supplies ViewPager pages from a caller-provided fragment list, titled by the names of the
 * matching topic categories. getItem caches each fragment by position in a SparseArray and falls
 * back to a blank Fragment when the list has no entry for that position. The page count follows
 * the fragment list. notifyDataSetChanged clears the cache, so later getItem calls read the
 * current list again. Only the visible fragment is resumed, because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.mvp.model.entity.ExternNewsTopicCategoryEntity;

import java.util.List;

public class SpecificAnalysisPagerAdapter extends FragmentStatePagerAdapter {

    private List<ExternNewsTopicCategoryEntity.DataBean.ListBean> titles;
    private List<Fragment> fragments;
    private SparseArray<Fragment> sparseArray;

    public SpecificAnalysisPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ExternNewsTopicCategoryEntity.DataBean.ListBean> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        sparseArray = new SparseArray<>();
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as fragments, so the titles list needs an entry
        // for every position below getCount().
        return titles.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = sparseArray.get(position);
        if (fragment == null) {
            // A null list, or one shorter than the position, yields an empty Fragment, and that
            // Fragment is cached like any other.
            if (fragments != null && fragments.size() > position) {
                fragment = fragments.get(position);
            } else {
                fragment = new Fragment();
            }
            sparseArray.put(position, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages. The cache
        // is cleared first, so the rebuilt pages come from the current list.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        sparseArray.clear();
        super.notifyDataSetChanged();
    }
}
