// Stand-in for the push SDK's per-channel dispatcher base (not served by Maven Central): a plain
// stand-in; sendAction goes nowhere.
package pushbase;

import android.content.Context;
import android.os.Bundle;

public abstract class PushDispatcher {
    public abstract boolean isSupported(Context context);

    public abstract boolean isAvailable(Context context);

    public abstract void register(Context context);

    public abstract byte getPlatform(Context context);

    public abstract String getToken(Context context);

    public abstract void onConfigured(Context context, int state);

    public abstract void refreshAppInfo(Context context);

    public abstract void startPush(Context context);

    public abstract void stopPush(Context context);

    public static void sendAction(Context context, String action, Bundle bundle) {
    }
}
