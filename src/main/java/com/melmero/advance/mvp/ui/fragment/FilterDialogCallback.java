/*
 * Listener for the trader filter dialog in FollowFragment. It swaps the right-hand compound
 * drawable of the fragment's filter view: one icon when the dialog is created, another when the
 * dialog is destroyed.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.view.View;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;

class FilterDialogCallback implements BaseDialogFragment.OnDialogCallback {
    final FollowFragment followFragment;

    FilterDialogCallback(final FollowFragment followFragment) {
        this.followFragment = followFragment;
    }

    @Override
    public void onCreat(BaseDialogFragment dialog, View view) {
        followFragment.filterActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_an_gray, 0);
    }

    @Override
    public void onDestory(BaseDialogFragment dialog) {
        followFragment.filterActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_packup_gray, 0);
    }
}
