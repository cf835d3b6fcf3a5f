/*
 * Keeps at most one tracked loading dialog in a static field and builds a preset
 * CommonTypeOneDialog. Each showLoading dismisses the previous dialog before creating and showing
 * a new one. dialogDismiss closes it with state loss allowed and always clears the field, and
 * isShow reports whether its window is showing.
 */
package com.melmero.advance.manager;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.LoadingDialog;

public class DialogShowManager {
    private static LoadingDialog loadingDialog;


    /**
     * This variant always lets a touch outside cancel the dialog.
     */
    public static void showLoading(FragmentManager fragmentManager) {
        dialogDismiss();
        loadingDialog = LoadingDialog
                .create()
                .setmDialogWidthRate(0.75f)
                .setmDialogHeightRate(0.0f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true);
        loadingDialog.showDialogFragment(fragmentManager);
    }

    /**
     * cancelable drives both outside-touch cancel and the back-key setCancelable.
     */
    public static void showLoading(FragmentManager fragmentManager, boolean cancelable) {
        dialogDismiss();
        loadingDialog = LoadingDialog
                .create()
                .setmDialogWidthRate(0.75f)
                .setmDialogHeightRate(0.0f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(cancelable);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.showDialogFragment(fragmentManager);
    }

    public static void dialogDismiss() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so a dismiss that throws still leaves no stale reference.
                loadingDialog = null;
            }
        }
    }

    public static boolean isShow() {
        // 对话框尚未创建时 getDialog() 为 null
        return loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing();
    }

    /**
     * Only builds the dialog with the given texts and listeners; the caller must show it.
     */
    public static CommonTypeOneDialog getCommonTypeOneDialog(String title, String left, String right, CommonTypeOneDialog.OnBackClickListener listener, CommonTypeOneDialog.OnDestroyListener onDestroyListener) {
       return CommonTypeOneDialog
                .create()
                .setTitle(title)
                .setLeft(left)
                .setRight(right)
                .setOnBackClickListener(listener)
                .setOnDestroyListener(onDestroyListener)
                .setmDialogWidthRate(0.7f)
                .setmDialogHeightRate(0.0f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true);
    }
}
