/*
 * Opens the environment screen, saves a base URL typed into it and checks that the value reaches
 * SPUtils. It then re-initialises LMS to check that the stored URL is used to build the request
 * URLs.
 */
package com.dorritro.lms.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import start.Screens;
import stub.backend.BackendServer;

/** LMS.activityEnv: the base URL is chosen or typed, stored under KEY_BASE_URL, used on the next start. */
@RunWith(RobolectricTestRunner.class)
public class LmsEnvConfigureActivityTest {

    @Test
    public void aTypedBaseUrlIsStoredAndUsedOnTheNextStart() {
        String base = BackendServer.get().baseUrl();
        // Swapping the host name gives a URL for the same server that still differs from the
        // current one.
        String typed = base.replace("127.0.0.1", "localhost");
        LMS.getInstance().activityEnv();
        LmsEnvConfigureActivity env = Screens.next();
        EditText field = env.findViewById(R.id.et_env);
        // The field starts with the current base URL, and the custom radio button is checked.
        assertEquals(base, field.getText().toString());
        assertTrue(env.<RadioButton>findViewById(R.id.radio_custom).isChecked());

        field.setText(typed);
        env.findViewById(R.id.tv_save).performClick();
        assertEquals(typed, SPUtils.getInstance(env).get(UrlConstant.KEY_BASE_URL));
        // Saving ends the process 500 ms later (killProcess, then System.exit, which would end the
        // test JVM): the main looper is not let run that far, and the test's end drops the task.
        assertEquals(500, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Putting the in-memory base URL back means only the stored value can make init pick up
        // the typed one.
        UrlConstant.setBaseUrl(base, false);
        LMS.getInstance().init(RuntimeEnvironment.getApplication());
        // init builds the request URLs from the stored base, so the user-info URL now starts with
        // the typed base.
        assertEquals(typed + "api/v1/user/platUser/queryNew", UrlConstant.URL_GET_USERINFO);
    }
}
