/*
 * Gates four android.util.Log levels behind one shared static switch, so all SDK output turns on
 * or off together.
 */
package com.dorritro.lms.sdk.utils;

import android.util.Log;

/**
 * The SDK's log; silent unless isDebug (LMS.setEnabledLog).
 */
public class TLog {

    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
