/*
 * Turns views, resources and Base64 strings into bitmaps, scales them, and writes them out through
 * one shared encoder, compress, whose PNG or white-backed JPEG choice is matched by fileName's
 * extension and by the MediaStore MIME type. Gallery saves go to Pictures in one of two ways.
 * Before Android 10 the file is written directly and then passed to a media scan; from Android 10
 * on, a MediaStore row is inserted and streamed into. Cache saves return a FileProvider content
 * Uri, and takePhoto reserves a cache Uri under the same authority for a camera launcher.
 */
package com.module.common.util.io;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.module.common.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片的生成、缩放与保存
 */
public class ImageUtils {

    /**
     * getUriForFile resolves files against the FileProvider registered under this exact authority,
     * and both saveBitmapAsCache and takePhoto build their Uris through it.
     */
    private static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 把 View 当前的内容画成图片
     */
    public static Bitmap getCacheBitmap(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 解码图片资源, 失败时为 null
     */
    public static Bitmap getBitmapFromRes(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio, e.g. ratio 0.5 turns 800x600 into
        // 400x300; the final true turns on filtering for smoother edges.
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 网页传来的 Base64 图片 (可带 "data:image/...;base64," 前缀) 转图片, 失败时为 null
     */
    public static Bitmap stringToSpecialBitmap(String content) {
        try {
            // Without a comma, indexOf gives -1 and +1 gives 0, so the whole string is decoded;
            // with a data-URL prefix only the part after the first comma is. Bad Base64 throws and
            // is caught below, while undecodable image bytes make decodeByteArray return null.
            byte[] bytes = Base64.decode(content.substring(content.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            LogUtils.e("ImageUtils", e.toString());
            return null;
        }
    }

    /**
     * 写出图片: 透明底为 PNG, 否则铺白底存 JPEG
     */
    private static boolean compress(Bitmap bitmap, boolean transparentBg, OutputStream out) {
        if (transparentBg) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // JPEG has no alpha, so the source is first drawn over an opaque white canvas to make
        // transparent areas come out white.
        Bitmap white = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return white.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }

    private static String fileName(String name, boolean transparentBg, boolean appendTime) {
        // E.g. name "poster" with appendTime true and transparentBg false gives
        // "poster_<millis>.jpg"; without the timestamp the same name repeats and the direct-file
        // path overwrites the earlier image.
        return name + (appendTime ? "_" + System.currentTimeMillis() : "") + (transparentBg ? ".png" : ".jpg");
    }

    /**
     * 存入系统相册 (Pictures 目录; Android 10 以下直接写公共目录, 需存储权限)
     *
     * @param appendTime 文件名后加时间戳, 不覆盖同名图片
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String name, boolean transparentBg, boolean appendTime) {
        if (bitmap == null) {
            return false;
        }
        // If the Pictures directory cannot be created, opening the stream throws IOException and
        // false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, fileName(name, transparentBg, appendTime));
            try (OutputStream out = new FileOutputStream(file)) {
                if (!compress(bitmap, transparentBg, out)) {
                    return false;
                }
            } catch (IOException e) {
                LogUtils.e("ImageUtils", e.toString());
                return false;
            }
            // A file written straight to disk is not in the media database until it is scanned;
            // the scan runs asynchronously, so the gallery may list it shortly after true is
            // returned.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            return true;
        }
        // From Android 10, RELATIVE_PATH places the row under Pictures and the resolver hands back
        // a Uri to stream into, with no file path involved.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(name, transparentBg, appendTime));
        values.put(MediaStore.Images.Media.MIME_TYPE, transparentBg ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the row.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream may return null, in which case nothing is written and the result is
            // false.
            return out != null && compress(bitmap, transparentBg, out);
        } catch (IOException e) {
            LogUtils.e("ImageUtils", e.toString());
            return false;
        }
    }

    /**
     * 存入缓存目录, 返回可分享给其它应用的 content:// Uri, 失败时为 null
     */
    public static Uri saveBitmapAsCache(Context context, Bitmap bitmap, String name, boolean transparentBg, boolean appendTime) {
        // Without appendTime, a later call with the same name overwrites the earlier cache file.
        File file = new File(context.getCacheDir(), fileName(name, transparentBg, appendTime));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!compress(bitmap, transparentBg, out)) {
                return null;
            }
        } catch (IOException e) {
            LogUtils.e("ImageUtils", e.toString());
            return null;
        }
        return FileProvider.getUriForFile(context, authority(context), file);
    }

    /**
     * 打开相机拍照, 照片写入返回的 Uri
     */
    public static Uri takePhoto(Context context, ActivityResultLauncher<Uri> launcher) {
        // Only the Uri is made here and the camera app writes the file; the millisecond timestamp
        // keeps successive photos apart. Keep the returned Uri to read the photo when the
        // launcher's result arrives.
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, authority(context), file);
        launcher.launch(uri);
        return uri;
    }
}
