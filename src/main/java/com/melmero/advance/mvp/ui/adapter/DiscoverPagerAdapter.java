/*
 * Supplies the Discover tab fragments to a view pager, and takes the page titles from the
 * discover_tab string-array resource instead of from the caller. Fragments are cached per position
 * in a SparseArray on first request, and the page count follows the fragment array, so the
 * resource array must have at least that many entries.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.R;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 */

public class DiscoverPagerAdapter extends FragmentStatePagerAdapter{

    private Fragment[] fragments;
    private String[] title;
    private SparseArray<Fragment> sparseArray = new SparseArray<>();
    /**
     * The activity is used only to read the title array; no reference to it is kept.
     */
    public DiscoverPagerAdapter(FragmentManager fm, Fragment[] fragments, AppCompatActivity mContext) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        title = mContext.getResources().getStringArray(R.array.discover_tab);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = sparseArray.get(position);
        if (fragment == null) {
            // If the array is null or shorter than the position, a blank Fragment is cached in its
            // place.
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
