/*
 * Extends ProApplication so that the start and the tests run the real app with a prepared process.
 * Before super.onCreate it clears static state that an earlier test's application left in the same
 * JVM. It then starts BackendServer, passing the native engine's path when target/native/libobd.so
 * exists, and stores the returned base URL under LMS KEY_BASE_URL. All of this must happen before
 * super.onCreate, so that the app starts with a fresh bus and the backend's URL.
 */
package start;

import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import butterknife.internal.DebouncingOnClickListener;

import stub.backend.BackendServer;

/**
 * The app's Application as the start and the tests run it: the backend stand-in is started on
 * loopback and the app's base-URL setting (LMS KEY_BASE_URL) points at it before the app starts.
 * Statics that a new process would start without (a test method's app shares the JVM with the
 * earlier ones of its class) are cleared: the event bus, ButterKnife's click gate, DialogUtils'
 * last dialog.
 */
public class StartApplication extends ProApplication {

    @Override
    public void onCreate() {
        // With defaultInstance null, EventBus.getDefault() builds a new bus, dropping the earlier
        // app's subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Reopens ButterKnife's click gate in case an earlier click left it shut, which would
        // ignore the next click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        DialogUtils.mkAlertbt_stDialog = null;
        try {
            File engine = new File("target/native/libobd.so");
            // Passes the engine's absolute path only when the library file exists, and null
            // otherwise.
            String base = BackendServer.start(engine.exists() ? engine.getAbsolutePath() : null);
            SPUtils.getInstance(this).put(UrlConstant.KEY_BASE_URL, base);
        } catch (IOException e) {
            // App creation fails at once rather than running with no backend address saved.
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        super.onCreate();
    }
}
