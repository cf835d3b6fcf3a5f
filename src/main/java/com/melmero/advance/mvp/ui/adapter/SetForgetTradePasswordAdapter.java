/*
 * Pages trade-password fragments in a FragmentStatePagerAdapter that resumes only the current
 * page. Titles are built once at construction from three string resources in page order. getItem
 * caches each page's fragment by position in sparseArray and falls back to a blank Fragment when
 * the array is null or too short.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.R;

public class SetForgetTradePasswordAdapter extends FragmentStatePagerAdapter {

  private Fragment[] fragments;
  private SparseArray<Fragment> sparseArray;
  private String[] title;

  public SetForgetTradePasswordAdapter(FragmentManager fm, AppCompatActivity mContext, Fragment[] fragments) {
    super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    sparseArray = new SparseArray<>();
    this.fragments = fragments;
    title = new String[]{mContext.getString(R.string.s_set_trade_password),mContext.getString(R.string.s_retrieve_trade_password),mContext.getString(R.string.s_sms_code)};
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return title[position];
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = sparseArray.get(position);
    if (fragment == null) {
      fragment = fragments != null && fragments.length > position ? fragments[position] : new Fragment();
      sparseArray.put(position, fragment);
    }
    return fragment;
  }

  @Override
  public int getCount() {
    // The page count follows the fragments array, and is zero when the array is null.
    return fragments != null ? fragments.length : 0;
  }
}
