/*
 * Writes to the system error log; String.valueOf turns a null msg into "null".
 */
package com.dorritro.topkey.utils;

import android.util.Log;

/**
 * The app's log: each message goes to the system log at the level the method names.
 */
public class MLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
