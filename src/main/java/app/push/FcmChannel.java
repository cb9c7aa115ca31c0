/*
 * Implements the PushDispatcher contract for one push channel. Support, availability,
 * registration, platform, token and app-info calls are passed straight to the static PushClient
 * methods, and the results are returned unchanged.
 */
package app.push;

import android.content.Context;

import pushbase.PushDispatcher;
import pushcontrol.PushController;

public class FcmChannel extends PushDispatcher {

    @Override
    public boolean isSupported(Context context) {
        return PushClient.isSupported(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        return PushClient.isAvailable(context);
    }

    @Override
    public void register(Context context) {
        PushClient.register(context);

    }

    @Override
    public byte getPlatform(Context context) {
        return PushClient.getPlatform(context);
    }

    @Override
    public String getToken(Context context) {
        return PushClient.getToken(context);
    }

    @Override
    public void onConfigured(Context context, int state) {
        // Nothing to do for this channel.
    }

    @Override
    public void refreshAppInfo(Context context) {
        PushClient.refreshAppInfo(context);
    }

    /**
     * Start and stop are the only overrides that go to PushController rather than PushClient.
     */
    @Override
    public void startPush(Context context) {
        PushController.start(context);
    }

    @Override
    public void stopPush(Context context) {
        PushController.stop(context);
    }
}
