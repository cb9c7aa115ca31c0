/*
 * Parses the text as a UTC time and formats the same instant in the device's default zone with the
 * same pattern.
 */
package com.dorritro.topkey.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns a "yyyy-MM-dd HH:mm:ss" time in UTC into the same form in the device's zone.
 */
public class TimeToTranslateUtils {

    /**
     * For example, "23:30:00" on a day in UTC becomes "01:30:00" on the next day in a UTC+2 zone,
     * so the date part can change too.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns the local time, or the text unchanged when it does not parse.
     */
    public static String utc2Local(String utcTime) {
        // New formatters are made on each call because SimpleDateFormat is not thread-safe.
        // Locale.ENGLISH keeps the digits ASCII.
        SimpleDateFormat utcFormat = new SimpleDateFormat(PATTERN, Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = utcFormat.parse(utcTime);
        } catch (ParseException e) {
            return utcTime;
        }
        SimpleDateFormat localFormat = new SimpleDateFormat(PATTERN, Locale.ENGLISH);
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(date);
    }
}
