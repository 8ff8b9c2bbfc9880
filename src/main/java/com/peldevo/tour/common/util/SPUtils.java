/*
 * Stores and reads single values in one private SharedPreferences file. The typed setter or getter
 * is chosen from the runtime type of the value or of the default. Writes use apply, so a get right
 * after a put in the same process sees the new value, while the disk write may finish later.
 */
package com.peldevo.tour.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevo.tour.common.BaseApplication;

/**
 * 描述：SharedPreferences工具，按默认值的类型存取
 **/
public class SPUtils {

    /**
     * Every method here uses this one file, so clear empties only it.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        // BaseApplication.instance is null until Application.onCreate has run, so these calls need
        // the application to exist first.
        return BaseApplication.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text, and a null value
            // goes to putString as null.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The type of defaultValue picks the stored type; any other type reads a String.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Integer) {
            // The default must match how the key was written; reading a key stored as a String
            // with an Integer default throws a ClassCastException.
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String default returns the stored text, or that default when the key is missing.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }

    public static void clear() {
        getSp().edit().clear().apply();
    }
}
