/*
 * Checks that binding a mailbox to a social sign-in id registers the account and opens
 * MainActivity. The screen gets the openid, remark and bindType extras, a code is requested
 * through RegisterActivityTest's helper and typed in, and bind is tapped. Success shows as
 * MainActivity being the next started activity and the address existing on BackendServer.
 */
package com.dorritro.topkey.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindMailboxActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        // Each test starts logged out.
        LMS.getInstance().logout();
    }

    @Test
    public void bindsTheMailboxRegistersAndLogsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMailboxActivity.class)
                .putExtra("openid", "twitter-4711").putExtra("remark", "remark-4711").putExtra("bindType", 3);
        BindMailboxActivity screen = Screens.launch(intent);
        String code = RegisterActivityTest.requestCode(screen, "bind1@example.com");
        ((android.widget.EditText) screen.findViewById(R.id.et_verification)).setText(code);
        screen.findViewById(R.id.tv_bindnow).performClick();
        String[] next = new String[1];
        // Polls because the bind finishes asynchronously; the helper gives null until an activity
        // has been started.
        Screens.waitFor(() -> (next[0] = RegisterActivityTest.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0]);
        assertNotNull(BackendServer.get().account("bind1@example.com"));
    }
}
