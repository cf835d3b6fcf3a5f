/*
 * Supplies tab fragments and titles to a ViewPager from the lists given at construction. Each
 * fragment is cached per position so repeated lookups return the same instance.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {


    private SparseArray<Fragment> sparseArray = new SparseArray<>();

    private List<Fragment> fragments;
    private List<String> titles;

    public NotificationsPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behavior only the selected page's fragment is resumed; the others stay at most
        // started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so the titles list needs an entry for every position below
        // getCount.
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f = sparseArray.get(position);
        if (null == f) {
            // A position with no supplied fragment gets a plain empty Fragment, which is then
            // cached like any other.
            if (null != fragments && fragments.size() > position)
                f = fragments.get(position);
            else
                f = new Fragment();

            sparseArray.put(position, f);
        }
        return f;
    }

    @Override
    public int getCount() {
        return (null != fragments) ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, yet getItem
        // still returns the cached instances.
        return POSITION_NONE;
    }


}
