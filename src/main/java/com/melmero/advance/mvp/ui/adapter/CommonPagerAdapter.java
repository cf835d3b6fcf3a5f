/*
 * Supplies fragments and titles to a view pager from two arrays passed in by the caller. Each
 * fragment is cached in a SparseArray on first request, so later calls for the same position
 * return that instance. The page count follows the fragment array.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 */

public class CommonPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment[] fragments;
    private String[] title;
    /**
     * Cache of position to fragment. Once a position has an entry, it is returned without looking
     * at the fragments array again.
     */
    private SparseArray<Fragment> sparseArray = new SparseArray<>();

    public CommonPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] title) {
        // With this behaviour, only the current page's fragment reaches RESUMED, and the other
        // pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.title = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array is indexed directly, so it must hold at least as many entries as the
        // fragment array.
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = sparseArray.get(position);
        if (fragment == null) {
            // If the array is shorter than the position, or null, a blank Fragment is created and
            // cached instead of throwing.
            if (fragments != null && fragments.length > position) {
                fragment = fragments[position];
            } else {
                fragment = new Fragment();
            }
            sparseArray.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.length : 0;
    }
}
