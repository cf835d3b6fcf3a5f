/*
 * Reads and writes one private SharedPreferences file, opened through the application Context from
 * AppUtils, so AppUtils.init must have run first. put chooses the storage type from the value's
 * runtime class, and get chooses it from the default's class. A key should therefore be read with
 * a default of the type it was written with; otherwise SharedPreferences throws
 * ClassCastException. Values other than String, Boolean and Integer, Long included, are stored in
 * serialized form and read back through get(key).
 */
package com.module.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取; 基本类型按类型存, 其它对象经 Java 序列化后以 Base64 文本存
 */
public class SpUtils {

    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences sp() {
        return AppUtils.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                oos.close();
                // NO_WRAP keeps the text on one line, and get decodes it with the same flag.
                editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                LogUtils.e("SpUtils", "put " + key + ": " + e);
                // On a serialization error nothing is applied, so the previous value under key
                // stays.
                return;
            }
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, without
        // returning a result.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        Object value;
        if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else {
            // Any other default type, such as Long, reads the serialized form, and a missing or
            // unreadable value gives the default.
            Object o = get(key);
            value = o == null ? defaultValue : o;
        }
        return (T) value;
    }

    /**
     * 读取以对象存入的值, 没有或无法还原时为 null
     */
    public static Object get(String key) {
        String str = sp().getString(key, null);
        if (str == null) {
            return null;
        }
        // Decoding and deserialization errors are caught, logged and returned as null.
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)))) {
            return ois.readObject();
        } catch (Exception e) {
            LogUtils.e("SpUtils", "get " + key + ": " + e);
            return null;
        }
    }

    public static int getInt(String key, int defaultValue) {
        // Same storage as get with an Integer default, but without boxing.
        return sp().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
