// Stand-in for the push SDK's event tracker (not served by Maven Central): a plain stand-in that
// records nothing.
package tracking;

import android.content.Context;

public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String eventName) {
    }
}
