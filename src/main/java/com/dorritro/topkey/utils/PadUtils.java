/*
 * Masks the size bits out of the current screen layout and compares them with the large size
 * class, so large and xlarge screens both count as tablets.
 */
package com.dorritro.topkey.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells a tablet from a phone: screens of the large size class and up count as tablets.
 */
public class PadUtils {

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
