/*
 * Copies the content behind a Uri into a fixed temp file under the app's external pictures
 * directory, runs Luban on it and returns the first output file. The same temp path is reused on
 * every call. The result is null when that directory is unavailable, when any step throws, or when
 * Luban returns an empty list.
 */
package com.melmero.advance.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import top.zibin.luban.Luban

/**
 * 拷贝一份图片出来并对图片进行压缩(luban压缩)
 *
 */
object LubanUtil {
    @JvmStatic
    fun compressUri(context: Context, uri: Uri): File? {
        val storePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var result: File? = null
        if (storePath != null) {
            val theFilePath = storePath.absolutePath + "/compress_temp"
            var `is`: InputStream? = null
            var os: FileOutputStream? = null

            val file = File(theFilePath)
            // Any earlier temp copy is removed so that stale bytes never mix with the new copy.
            if (file.exists()) {
                file.delete()
            }
            val buff = ByteArray(1024 * 4)
            try {
                `is` = context.contentResolver.openInputStream(uri)
                os = FileOutputStream(file)
                var len: Int
                while (`is`!!.read(buff).also { len = it } != -1) {
                    os.write(buff, 0, len)
                }
                os.flush()
                os.close()
                `is`.close()
                // get() runs on the calling thread, and ignoreBy(100) is a size in kilobytes below
                // which Luban skips compression.
                val list = Luban.with(context).load(theFilePath).ignoreBy(100).get()
                if (list != null && list.size > 0) {
                    result = list[0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // These closes only matter when an exception skipped the explicit closes above.
                if (`is` != null) {
                    try {
                        `is`.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (os != null) {
                    try {
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return result
    }
}
