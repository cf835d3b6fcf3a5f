/*
 * Serves a fixed list of fragments to a ViewPager, with tab titles from contract-type entries.
 * Each position's fragment is cached in a SparseArray the first time it is requested.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.mvp.model.entity.ContractTypeEntity;

import java.util.List;

public class EditorOptionalPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<ContractTypeEntity.DataBean.ContractTypeListBean> titles;
    private SparseArray<Fragment> sparseArray = new SparseArray<>();

    public EditorOptionalPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ContractTypeEntity.DataBean.ContractTypeListBean> titles) {

        // Only the page on screen is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least as many entries as there are fragments.
        return titles.get(position).getContractTypeName();
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = sparseArray.get(position);
        if (fragment == null) {
            // A position beyond the fragment list gets a blank Fragment, which is cached like the
            // others.
            fragment = fragments != null && fragments.size() > position ? fragments.get(position) : new Fragment();
            sparseArray.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged;
        // getItem still returns the cached fragments.
        return POSITION_NONE;
    }
}
