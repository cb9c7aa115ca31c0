/*
 * Checks that when BackendServer revokes the logged-in user's tokens, opening a screen that calls
 * the backend logs the user out, finishes that screen and opens the login screen.
 */
package com.dorritro.topkey.modules;

import static org.junit.Assert.assertTrue;

import com.briberel.comm.base.BaseActivityTest;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.modules.keymatch.activity.VehicleManagementActivity;
import com.dorritro.topkey.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HermesBasePresenterTest {

    @Test
    public void rejectedTokenLogsOutAndReturnsToTheLoginScreen() {
        String email = BaseActivityTest.login();
        BackendServer.get().revokeTokens(email);

        VehicleManagementActivity screen = Screens.launch(VehicleManagementActivity.class);
        // The logout is awaited first, then a short idle lets the screen finish and the login
        // screen start before both are checked.
        Screens.waitFor(() -> !LMS.getInstance().isLogin());
        Screens.idle(100);
        assertTrue(screen.isFinishing());
        assertTrue(Screens.next() instanceof LoginActivity);
    }
}
