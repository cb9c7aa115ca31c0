// Stand-in for the push SDK's service controller (not served by Maven Central): a plain stand-in.
package pushcontrol;

import android.content.Context;

public final class PushController {
    private PushController() {
    }

    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }
}
