/*
 * Reads and writes single values in the private SharedPreferences file "brinovia", choosing the
 * typed getter or setter from the runtime class name of the value passed in. getData and saveData
 * share the file name and the same type dispatch. A value saved as one type must therefore be read
 * back with a default of that same type.
 */
package com.dorritro.topkey.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 存储的工具类
 */
public class SettingConfigUtil {
    private static final String FILE_NAME = "brinovia";

    /**
     * 从SharedPreferences获取数据
     *
     * @param context  上下文
     * @param key      关键字
     * @param defValue 默认值
     * @return 存储的值，类型不支持时返回null
     */
    public static Object getData(Context context, String key, Object defValue) {
        // The type comes from defValue, so a null default throws NullPointerException. The
        // default's class also picks the getter: 0 reads with getInt, while 0L reads with getLong.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defValue);
        } else if ("ArrayList".equals(type)) {  //不支持ArrayList
            return null;
        } else if (type.contains("Set")) {
            Set<String> setList = new HashSet<String>();
            // The stored set is copied into a new HashSet, so the caller can change the result
            // without touching the instance SharedPreferences returned.
            setList.addAll(sharedPreferences.getStringSet(key, (Set<String>) defValue));
            return setList;
        }
        return null;
    }

    /**
     * 存储数据到SharedPreferences
     *
     * @param context 上下文
     * @param key     关键字
     * @param object  关键字对应的值
     */
    public static void saveData(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Types that none of these branches match leave the editor empty, and commit still runs.
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        } else if ("ArrayList".equals(type)) {
            //不支持ArrayList，不做存储
        } else if (type.contains("Set")) {
            //支持Set
            editor.putStringSet(key, (Set<String>) object);
        }
        // commit writes synchronously and blocks the caller until the file is written.
        editor.commit();
    }

}
