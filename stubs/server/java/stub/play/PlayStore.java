// Stand-in for the Play Store app that the Play in-app update library asks (not on this host): see the class comment.
package stub.play;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of AppUpdateManagerFactory (named in src/test/resources/robolectric.properties):
 * create gives the library's own FakeAppUpdateManager, a store that answers "no update available"
 * until a test's own call sets one ({@code PlayStore.store().setUpdateAvailable(versionCode)}).
 * Without it the real factory asks for a Play Store that this host has not, and the check fails.
 */
@Implements(AppUpdateManagerFactory.class)
public class PlayStore {

    private static FakeAppUpdateManager store;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        // Unlike the real factory, whose manager asks the Play Store app, this fake answers
        // in-process from what tests set.
        store = new FakeAppUpdateManager(context);
        return store;
    }

    /** The store the app got last, or null when it asked for none. */
    public static FakeAppUpdateManager store() {
        return store;
    }
}
