/*
 * Callback for a dialog's negative and positive actions; each method receives the DialogFragment
 * that fired it.
 */
package com.melmero.advance.mvp.ui.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * @描述: dialog回调事件
 **/
public interface OnDialogClickListener {

    void onNegativeClick(DialogFragment dialog);

    void onPositiveClick(DialogFragment dialog);

}
