/*
 * Singleton file cache with expiry. put writes the expiry time and the value into one file per
 * key. getAsString reads it back and deletes the file, returning null, once that time has passed.
 * Read errors yield null, and write errors are logged and dropped.
 */
package com.module.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 带有效期的文件缓存 (缓存目录下 ACache/), 每个 key 一个文件:
 * 内容为 "到期毫秒时间戳,值"
 */
public class ACache {

    private static ACache sInstance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * The first caller's context fixes the cache directory for the whole process.
     */
    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            sInstance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    private File file(String key) {
        // The file is named after the key's hashCode, so the key itself is not stored.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * @param saveTime 有效期, 秒
     */
    public void put(String key, String value, int saveTime) {
        // Multiplying by 1000L keeps the math in long; in int, any saveTime above 2147483 s would
        // overflow. saveTime 60 stores now + 60000, while 0 or a negative value expires at once.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "," + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("ACache", "put " + key + ": " + e);
        }
    }

    /**
     * 没有或已过期 (过期的同时删除) 时为 null
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. An empty file gives n = -1, which is
            // clamped to an empty string.
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            content = new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        // Only the first comma splits the content, so the value itself may contain commas.
        int comma = content.indexOf(',');
        // A file with no comma is treated as expired and deleted.
        if (comma < 0 || System.currentTimeMillis() > Long.parseLong(content.substring(0, comma))) {
            file.delete();
            return null;
        }
        return content.substring(comma + 1);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
