/*
 * Wraps push messages and token refreshes in Bundles tagged with platform byte 8 and hands them to
 * PushDispatcher.sendAction under a string action. Any Throwable is logged as a warning and
 * swallowed, so callers never receive an exception. It also reads the app label and icon from the
 * PackageManager on first request and caches them in static fields shared by the getters.
 */
package app.push.fcm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.push2.PushLogger;
import pushbase.PushDispatcher;

/**
 * fcm 推送 
 *
 */
public class FcmPushHelper {

    public static final String channelName = "FCM".toLowerCase();

    public static String appKeyMetaName = "fcm_appkey";
    public static String appIdMetaName = "fcm_appid";

    /**
     * An empty name and a negative icon mark values that are not loaded yet.
     */
    private static String appName = "";
    private static int appIcon = -1;

    /** 分发推送消息 */
    public static void dispatchMessage(Context context, String content, String msgId, int notiId,
            String action) {
        try {
            PushLogger.logInfo("FCMPushHelper", "FCMPushMessage,content:" + content
                    + ",msgid:" + msgId + ",notiId:" + notiId + ",ation:" + action);
            // A null or empty action means the message is only logged and never dispatched.
            if (!TextUtils.isEmpty(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("data", content);
                bundle.putString("msg_id", msgId);
                bundle.putInt("noti_id", notiId);
                // This is the same platform byte that onTokenRefresh attaches.
                bundle.putByte("platform", (byte) 8);
                PushDispatcher.sendAction(context, action, bundle);
            }

        } catch (Throwable t) {
            PushLogger.logWarn("FCMPushHelper", "doFCMPushMessage error:" + t.getMessage());
        }
    }

    /** token刷新 */
    public static void onTokenRefresh(Context context, String newToken) {
        try {
            Bundle args = new Bundle();
            args.putString("token", newToken);
            args.putByte("platform", (byte) 8);
            PushDispatcher.sendAction(context, "action_register_token", args);
        } catch (Throwable t) {
            PushLogger.logWarn("FCMPushHelper", "tokenRefesh error:" + t.getMessage());
        }
    }

    public static String getAppName(Context context) {
        // If loading failed or the label is empty, each call tries loadAppInfo again.
        if (TextUtils.isEmpty(appName)) {
            loadAppInfo(context);
        }
        return appName;
    }

    public static int getAppIcon(Context context) {
        // An icon id of 0 counts as loaded, so only the -1 marker triggers a reload.
        if (appIcon < 0) {
            loadAppInfo(context);
        }
        return appIcon;
    }

    private static void loadAppInfo(Context context) {
        try {
            ApplicationInfo info =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // The icon is stored before the label. If getApplicationLabel throws, the icon stays
            // cached while the name stays empty and is retried on the next call.
            appIcon = info.icon;
            appName = context.getPackageManager().getApplicationLabel(info).toString();
        } catch (Throwable ex) {
        }
    }


}
