/*
 * Drives a password reset from the login screen and checks the outcome through the SDK. A code is
 * requested for the address, then the code and the new password, given twice, are filled in and
 * submitted. That leads to SubmissionStatusActivity, whose back button starts LoginActivity. The
 * login helper then gets code 2000 for the new password and 6002 for the old one.
 */
package com.dorritro.topkey.modules.login.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ForgetThePasswordActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    @Test
    public void newPasswordLogsInAndOldOneNoLonger() {
        BackendServer.get().addAccount("forgot1@example.com", AesHelper.encryptPass("old12345"));
        Activity login = Screens.launch(LoginActivity.class);
        login.findViewById(R.id.tv_forget_the_password).performClick();
        Activity forget = Screens.next();
        String code = RegisterActivityTest.requestCode(forget, "forgot1@example.com");
        // Fills the code, the new password and its confirmation, in that order.
        RegisterActivityTest.type(forget, code, "new12345", "new12345");
        forget.findViewById(R.id.tv_register).performClick();
        Activity[] status = new Activity[1];
        // Screens.next is polled because the submission finishes asynchronously; null means no
        // activity has started yet.
        Screens.waitFor(() -> (status[0] = Screens.next()) != null);
        assertEquals(SubmissionStatusActivity.class, status[0].getClass());
        status[0].findViewById(R.id.tv_back_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), RegisterActivityTest.nextStarted());

        assertEquals(2000, login("forgot1@example.com", "new12345"));
        assertEquals(6002, login("forgot1@example.com", "old12345"));
    }

    private static int login(String email, String password) {
        // Returns the raw result code instead of waiting for success, so a refused login can be
        // asserted too; 0 stands for no answer yet.
        int[] code = {0};
        LMS.getInstance().login(email, password, false, bean -> code[0] = bean.code);
        Screens.waitFor(() -> code[0] != 0);
        return code[0];
    }
}
