/*
 * Wraps one picked file, given either as a filesystem path or as a content Uri with its MIME type,
 * and classifies it once at construction as jpg, png, pdf or none. The result goes into the
 * private fileType field, which only the constructors assign and which the is-type checks read.
 * base64 turns the file into a data URI string. JPG and PNG are first copied (when given as a Uri)
 * and compressed with the Luban library, PDF is encoded as is, and any other type yields null.
 */
package com.melmero.advance.mvp.model.entity;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.melmero.advance.util.MyBase64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import top.zibin.luban.Luban;

public class ImageSelectEntity {

    private String path;
    private Uri uri;

    //文件类型
    private String fileType = "";

    /**
     * Lower-cases the path before matching, so "/sdcard/A.JPEG" becomes "/sdcard/a.jpeg" and is
     * typed jpg. A null or empty path skips classification but is still stored.
     */
    public ImageSelectEntity(String path){
        this.path = path;
        if(!TextUtils.isEmpty(path)){
            String fileName = path.toLowerCase();
            // The second test has no leading dot, so any name ending in the letters jpg matches.
            if(fileName.endsWith(".jpeg") || fileName.endsWith("jpg")){
                fileType = "jpg";
            } else if(fileName.endsWith(".png")){
                fileType = "png";
            } else if(fileName.endsWith(".pdf")){
                fileType = "pdf";
            }
        }
    }
    /**
     * Classifies by substrings of the MIME type, not the Uri, so "image/jpeg" gives jpg and
     * "application/pdf" gives pdf. mimeType is only read when uri is non-null, and a null mimeType
     * in that case throws NullPointerException.
     */
    public ImageSelectEntity(Uri uri,String mimeType){
        this.uri = uri;
        if(uri != null) {
            if (mimeType.contains("jpeg")  || mimeType.contains("jpg")) {
                fileType = "jpg";
            } else if (mimeType.contains("png")) {
                fileType = "png";
            } else if (mimeType.contains("pdf")) {
                fileType = "pdf";
            }
        }
    }
    //获取图片所在路径
    public String getPath() {
        return path;
    }
    //获取图片Uri
    public Uri getUri() {
        return uri;
    }
    /** 判断是否为PDF格式文件*/
    public boolean isPDF(){
        return TextUtils.equals(fileType,"pdf");
    }

    /** 判断是否为JPG/JPEG格式文件*/
    public boolean isJPG(){
        return TextUtils.equals(fileType,"jpg");
    }

    /** 判断是否为PNG格式文件*/
    public boolean isPNG(){
        return TextUtils.equals(fileType,"png");
    }

    /** 判断是否为空对象*/
    public boolean isEmpty(){
        // True only when neither source was given: an object built from a Uri has a null path, and
        // one built from a path has a null uri.
        return TextUtils.isEmpty(path) && uri == null;
    }

    //转换支持格式:PDF/JPG/PNG
    public String base64(Context context) {
        if(!isEmpty()) {
            if (isJPG()) {
                String compressUri = null;
                if (uri != null) {
                    compressUri = compressUri(context, uri);
                } else if (!TextUtils.isEmpty(path)) {
                    compressUri = compressPath(context, path);
                }
                if (!TextUtils.isEmpty(compressUri)) {
                    return "data:image/jpeg;base64," + MyBase64.file2Base64(compressUri);
                }
            } else if (isPNG()) {
                String compressUri = null;
                if (uri != null) {
                    compressUri = compressUri(context, uri);
                } else if (!TextUtils.isEmpty(path)) {
                    compressUri = compressPath(context, path);
                }
                if (!TextUtils.isEmpty(compressUri)) {
                    return "data:image/png;base64," + MyBase64.file2Base64(compressUri);
                }
            } else if (isPDF() && uri != null) {
                return "data:application/pdf;base64," + MyBase64.uri2Base64(context, uri);
            } else if (isPDF() && !TextUtils.isEmpty(path)) {
                return "data:application/pdf;base64," + MyBase64.file2Base64(path);
            }
        }
        return null;
    }



    /**
     * Copies the Uri's content into a temp file in the app's external pictures directory,
     * compresses that copy and returns the compressed file's absolute path. It returns null when
     * no directory is returned, when the type is not an image, or on any exception.
     */
    private String compressUri(final Context context, Uri uri) {
        File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (cacheDir != null) {
            String fileType = null;
            if (isJPG()) {
                fileType = ".jpg";
            } else if (isPNG()) {
                fileType = ".png";
            } else {
                return null;
            }
            // The name depends only on the type, for example ".../compress_temp.jpg", so each call
            // deletes and overwrites the copy made by the previous call for that type.
            String compressPath = cacheDir.getAbsolutePath() + "/compress_temp" + fileType;
            File file = new File(compressPath);
            if (file.exists()) {
                file.delete();
            }
            InputStream is = null;
            OutputStream os = null;
            byte[] buffer = new byte[4096];
            int byteCount = 0;
            try {
                is = context.getContentResolver().openInputStream(uri);
                os = new FileOutputStream(file);
                while ((byteCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteCount);
                }
                // Streams are closed and nulled before compression so the copy is complete on disk
                // when Luban reads it, and so the finally block closes only streams left open by
                // an exception.
                os.flush();
                os.close();
                os = null;
                is.close();
                is = null;
                // get() compresses synchronously on the calling thread, and only the first file of
                // the result list is used.
                List<File> list = Luban.with(context).load(compressPath).ignoreBy(100).get(); // 会同步刷新
                if (list != null && list.size() > 0) {
                    File file1 = list.get(0);
                    return file1.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    os = null;
                }
            }
        }
        return null;
    }

    /**
     * Compresses the file at imagePath directly, without copying it, and returns the first
     * result's absolute path. It returns null if the list is empty or an exception is thrown.
     */
    private String compressPath(final Context context, String imagePath) {
        try {
            List<File> list = Luban.with(context).load(imagePath).ignoreBy(100).get(); // 会同步刷新
            if (list != null && list.size() > 0) {
                File file1 = list.get(0);
                return file1.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
