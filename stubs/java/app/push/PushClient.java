// Stand-in for the push SDK's FCM channel client (outside code, not served by Maven Central): a
// plain stand-in; no push service is there, so the channel is never supported and has no token.
package app.push;

import android.content.Context;

public final class PushClient {
    private PushClient() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static boolean isAvailable(Context context) {
        return false;
    }

    public static void register(Context context) {
    }

    /** The platform byte of this channel (the same 8 that FcmPushHelper sends). */
    public static byte getPlatform(Context context) {
        return 8;
    }

    public static String getToken(Context context) {
        return null;
    }

    public static void refreshAppInfo(Context context) {
    }
}
