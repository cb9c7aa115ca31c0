/*
 * Tests of the splash screen's timed hand-off, with Robolectric's paused looper, so Screens.idle
 * moves the clock forward by a set number of milliseconds. Each test starts logged out. The phone
 * test also checks that LoginActivity passes an already logged-in user straight on to
 * MainActivity, and the tablet test checks that the landscape login is chosen.
 */
package com.dorritro.topkey.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.modules.login.activity.LoginLandActivity;
import com.dorritro.topkey.modules.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    @Test
    public void opensLoginAfterTwoSecondsAndLoggedInGoesOnToMain() {
        Screens.launch(SplashActivity.class);
        // Nothing has started at 1900 ms, but LoginActivity has by 2100 ms, so the delay lies
        // between the two.
        Screens.idle(1900);
        assertNull(Screens.next());
        Screens.idle(200);
        assertEquals(LoginActivity.class, Screens.next().getClass());

        BackendServer.get().addAccount("splash1@example.com", AesHelper.encryptPass("abc12345"));
        boolean[] done = {false};
        // Logging in through the SDK alone leaves it logged in without going through any screen.
        LMS.getInstance().login("splash1@example.com", "abc12345", true, bean -> done[0] = true);
        Screens.waitFor(() -> done[0]);
        // Launching LoginActivity while logged in starts MainActivity at once.
        Screens.launch(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletOpensLandscapeLogin() {
        Screens.launch(SplashActivity.class);
        Screens.idle(2000);
        assertEquals(LoginLandActivity.class, Screens.next().getClass());
    }
}
