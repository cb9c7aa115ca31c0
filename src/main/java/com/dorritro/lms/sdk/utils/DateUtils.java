/*
 * Formats epoch milliseconds with a caller-given pattern; Locale.US keeps digits and month names
 * the same whatever the device language.
 */
package com.dorritro.lms.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time in milliseconds with pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
