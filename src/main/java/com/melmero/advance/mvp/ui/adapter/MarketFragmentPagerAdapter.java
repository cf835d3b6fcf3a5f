/*
 * Supplies market tab pages from a fixed fragment list, titling each tab with the contract type
 * name at the same index. getItem caches each page's fragment by position, and getItemPosition
 * uses that cache to keep pages in place across data set changes.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.mvp.model.entity.ContractTypeEntity;

import java.util.List;

public class MarketFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private SparseArray<Fragment> sparseArray = new SparseArray<>();
    private List<ContractTypeEntity.DataBean.ContractTypeListBean> titles;

    public MarketFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<ContractTypeEntity.DataBean.ContractTypeListBean> titles) {
        // With this behavior, only the page on screen reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs at least as many entries as fragments, since getCount is based on
        // the fragments alone.
        return titles.get(position).getContractTypeName();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = sparseArray.get(position);
        if (fragment == null) {
            if (fragments != null && fragments.size() > position)
                fragment = fragments.get(position);
            else
                fragment = new Fragment();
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
        // Cached pages keep their position on notifyDataSetChanged, since getItem would return
        // the same instance; only pages no longer in range are recreated.
        int index = sparseArray.indexOfValue((Fragment) object);
        if (index >= 0 && sparseArray.keyAt(index) < getCount()) {
            return sparseArray.keyAt(index);
        }
        return POSITION_NONE;
    }
}
