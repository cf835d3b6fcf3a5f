/*
 * Serves a fragment array as ViewPager pages, titled by the order_tab string array that is read
 * from resources in the constructor. getItem caches each fragment by position in a SparseArray and
 * substitutes a blank Fragment when the array is null or too short. The page count follows the
 * fragment array. The cache is never cleared, so the first fragment stored for a position is
 * returned for the adapter's lifetime.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.R;

public class TradeOrderPagerAdapter extends FragmentStatePagerAdapter {

    private String[] title;
    private Fragment[] fragments;
    private SparseArray<Fragment> sparseArray;

    public TradeOrderPagerAdapter(FragmentManager fm, Fragment[] fragments, AppCompatActivity mContext) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        sparseArray = new SparseArray<>();
        this.fragments = fragments;
        title = mContext.getResources().getStringArray(R.array.order_tab);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The order_tab array must have at least as many entries as the fragment array, since both
        // are indexed by the same position.
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = sparseArray.get(position);
        if (fragment == null) {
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
