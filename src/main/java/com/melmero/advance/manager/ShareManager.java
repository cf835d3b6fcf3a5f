/*
 * Shares or saves a rendered View as an image, and shares plain text, through the system share
 * chooser. The two image paths first request storage permissions through RxPermissions and act
 * only when the request result is true. They then draw the View into a Bitmap with ImageUtils.
 * From there the image is either saved to cache and sent by ACTION_SEND, or saved to the gallery
 * with a success or failure toast.
 */
package com.melmero.advance.manager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melmero.advance.R;
import com.module.common.toast.ToastUtils;
import com.module.common.util.io.ImageUtils;
import com.module.mvp.rxpermissions2.RxPermissions;

/**
 * <p>description：分享管理
 */
public class ShareManager {


    /**
     * Delegates with ifTransparentBg set to false.
     */
    public static void systemShareImage(AppCompatActivity context, View view) {
        systemShareImage(context, view, false);
    }

    public static void systemShareImage(AppCompatActivity context, View view, boolean ifTransparentBg) {
        // The subscriber runs after the permission request completes. If either permission is
        // refused the result is false, and nothing is saved or shown.
        new RxPermissions(context)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(result -> {
                    if (result) {
                        Bitmap cacheBitmap = ImageUtils.getCacheBitmap(view);
                        // The bitmap is saved under the name "share". If saving returns a null
                        // Uri, no chooser is opened and the user gets no message.
                        Uri shareUri = ImageUtils.saveBitmapAsCache(context, cacheBitmap, "share", ifTransparentBg, true);
                        if (shareUri != null) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");// 设置分享内容的类型
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);// 添加分享内容
                            //创建分享的Dialog
                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.s_share)));
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    public static void saveImageUri(AppCompatActivity context, View view) {
        saveImageUri(context, view, false);

    }

    public static void saveImageUri(AppCompatActivity context, View view, boolean ifTransparentBg) {
        new RxPermissions(context)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(result -> {
                    if (result) {
                        Bitmap cacheBitmap = ImageUtils.getCacheBitmap(view);
                        // The outcome is reported only through the toast. A refused permission
                        // shows no toast at all.
                        boolean b = ImageUtils.saveBitmapToGallery(context, cacheBitmap, "share", ifTransparentBg,true);
                        if (b) {
                            ToastUtils.showToastBlackStyle(context.getString(R.string.s_success_s));
                        } else {
                            ToastUtils.showToastBlackStyle(context.getString(R.string.s_failure_s));
                        }
                    }
                }, throwable -> {});
    }

    /**
     * No permission is requested because only text is put into the Intent.
     */
    public static void systemShareText(AppCompatActivity context, String textContent) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");// 设置分享内容的类型

        shareIntent.putExtra(Intent.EXTRA_TEXT, textContent);// 添加分享内容
        //创建分享的Dialog
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.s_share)));
    }

}
