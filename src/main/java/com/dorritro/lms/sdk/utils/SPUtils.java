/*
 * Wraps one SharedPreferences file in a process-wide singleton: getInstance builds it once, and
 * put and get write and read single keys. A value comes back with the Java type it was stored
 * with, so get returns a String, Boolean, Integer, Long or Float.
 */
package com.dorritro.lms.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, in the SharedPreferences file "lms_sdk" (KEY_BASE_URL, the language, the
 * product type, remember-password ...).
 */
public class SPUtils {

    public static final String FILE_NAME = "lms_sdk";

    /**
     * Created on the first getInstance call, after which the context of any later call is ignored.
     */
    private static SPUtils sInstance;
    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        // The application context is used so that the singleton holds no Activity.
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads calling for the first time at once build only one instance.
     */
    public static synchronized SPUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtils(context);
        }
        return sInstance;
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float; any other value as its toString. null
     * removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double, for instance, is stored as its text, so get later returns a String such as
            // "1.5".
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but the in-memory value is visible to get at
        // once.
        editor.apply();
    }

    /**
     * @return the stored value, or null.
     */
    public Object get(String key) {
        return mSp.getAll().get(key);
    }

    /**
     * @return the stored value, or defaultValue when there is none.
     */
    public Object get(String key, Object defaultValue) {
        Object value = mSp.getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
