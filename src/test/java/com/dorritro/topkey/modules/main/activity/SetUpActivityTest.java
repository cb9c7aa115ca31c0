package com.dorritro.topkey.modules.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetUpActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    /** ButterKnife re-enables clicks by a posted runnable: run it before the looper is reset. */
    @After
    public void settle() {
        Screens.idle(0);
    }

    @Test
    public void signOutRemovesTheAccountAndShowsLogin() {
        login("out1@example.com");
        SetUpActivity settings = Screens.launch(SetUpActivity.class);
        settings.findViewById(R.id.tv_sign_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertFalse(LMS.getInstance().isLogin());
    }

    @Test
    public void refusedTokenRemovesTheAccountAndShowsLogin() {
        login("out2@example.com");
        BackendServer.get().revokeTokens("out2@example.com");
        Screens.launch(StartDeviceManagementActivity.class);
        String[] next = new String[1];
        Screens.waitFor(() -> (next[0] = nextStarted()) != null && !LMS.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), next[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    private static void login(String email) {
        BackendServer.get().addAccount(email, AesHelper.encryptPass("abc12345"));
        boolean[] done = {false};
        LMS.getInstance().login(email, "abc12345", true, bean -> done[0] = true);
        Screens.waitFor(() -> done[0]);
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
