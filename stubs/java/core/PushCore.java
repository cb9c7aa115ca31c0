// Stand-in for the push SDK's core dispatcher (not served by Maven Central): a plain stand-in with
// no push service behind it; every action is accepted and answers null.
package core;

import android.content.Context;
import android.os.Bundle;

public final class PushCore {
    private PushCore() {
    }

    public static Object dispatch(Context context, String sdkType, int action, String tag, Bundle bundle, Object... args) {
        return null;
    }

    public static Object dispatchWithOption(Context context, String sdkType, int action, boolean option, String tag, Bundle bundle, Object... args) {
        return null;
    }
}
