/*
 * Answers connectivity questions. The three no-argument checks all go through the library's
 * NetworkUtil with the app from Utils.getApp. The mobile checks read the active network from
 * ConnectivityManager.
 */
package com.dorritro.topkey.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;
import com.dorritro.lms.sdk.utils.NetworkUtil;

/**
 * State of the active network. The methods without a context use the application's.
 */
public class NetworkStateUtil {

    public static boolean isConnected() {
        return NetworkUtil.isConnected(Utils.getApp());
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isMobileData(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only when an active network exists, is connected, and is of the mobile type. Wi-Fi,
        // no network, or a network still connecting all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected(Context context) {
        return isMobileData(context);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager this is null, which the caller reads as not mobile.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
