/*
 * Robolectric tests, with the main looper paused, of the portrait and landscape login screens:
 * email and password login, social sign-in with mailbox binding, input checks, offline and refused
 * logins, and the password show/hide toggle. Each test starts logged out, seeds BackendServer as
 * needed, fills the fields with type and taps login. Where the login leads is read with
 * nextStarted, which polls RegisterActivityTest.nextStarted. With a bound device, login opens
 * MainActivity; without one, it opens StartDeviceManagementActivity.
 */
package com.dorritro.topkey.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.modules.main.activity.StartDeviceManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    @Test
    public void logsInAndOpensMainWithABoundDevice() {
        BackendServer.get().addAccount("login1@example.com", AesHelper.encryptPass("abc12345"));
        BackendServer.get().addDevice("SNLOGIN1", "1", BackendServer.DEVICE_NAME, "VCI");
        BackendServer.get().bindDevice("login1@example.com", "SNLOGIN1");
        LoginActivity login = Screens.launch(LoginActivity.class);
        type(login, "login1@example.com", "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // With the looper paused, idling runs the work of the click before the test checks where
        // it led.
        Screens.idle(0);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(login.isFinishing());
        assertEquals("login1@example.com", LMS.getInstance().getLoginName());
        // A non-empty token shows that the SDK kept the session.
        assertFalse(LMS.getInstance().getToken().isEmpty());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void landscapeLoginWithoutDevicesOpensDeviceManagement() {
        BackendServer.get().addAccount("login2@example.com", AesHelper.encryptPass("abc12345"));
        Activity login = Screens.launch(LoginLandActivity.class);
        type(login, "login2@example.com", "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        Screens.idle(0);
        assertEquals(StartDeviceManagementActivity.class.getName(), nextStarted());
    }

    @Test
    public void facebookSignInBindsAMailboxOnceThenLogsInStraightAway() {
        LoginActivity login = Screens.launch(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        // On the first social sign-in there is no bound mailbox, so BindMailboxActivity opens with
        // bindType 2.
        login.findViewById(R.id.img_facebook_login).performClick();
        BindMailboxActivity[] bind = new BindMailboxActivity[1];
        Screens.waitFor(() -> (bind[0] = Screens.next()) != null);
        assertEquals(2, bind[0].getIntent().getIntExtra("bindType", -1));
        String code = RegisterActivityTest.requestCode(bind[0], "social1@example.com");
        ((EditText) bind[0].findViewById(R.id.et_verification)).setText(code);
        bind[0].findViewById(R.id.tv_bindnow).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        // A second sign-in with the same id goes straight through; the new account has no device,
        // so device management opens.
        login.findViewById(R.id.img_facebook_login).performClick();
        Screens.idle(0);
        assertEquals(StartDeviceManagementActivity.class.getName(), nextStarted());
    }

    @Test
    public void messagesAndPasswordShowHide() {
        BackendServer.get().addAccount("login3@example.com", AesHelper.encryptPass("abc12345"));
        LoginActivity login = Screens.launch(LoginActivity.class);
        View button = login.findViewById(R.id.tv_login);
        // An address without '@' keeps the button disabled, and so does an empty password; a
        // well-formed address with any password enables it.
        type(login, "login3example.com", "abc12345");
        assertFalse(button.isEnabled());
        type(login, "login3@example.com", "");
        assertFalse(button.isEnabled());
        type(login, "login3@example.com", "wrong1234");
        assertTrue(button.isEnabled());

        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the click only shows the connection-error toast; the saved
        // NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        Screens.idle(0);
        assertEquals(login.getString(R.string.comm_net_error_connent), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // cb_select is still unchecked here, so the click shows a dialog instead of logging in.
        button.performClick();

        Screens.idle(0);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        // This address enables the button but fails the full email check on click, which shows
        // tv_email_error.
        type(login, "login3@example", "wrong1234");
        button.performClick();
        Screens.idle(0);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_email_error).getVisibility());

        type(login, "login3@example.com", "wrong1234");
        button.performClick();
        Screens.idle(0);
        // A wrong password gets code 6002, shown as its toast once the server answers.
        Screens.waitFor(() -> login.getString(R.string.http_code_6002).equals(ShadowToast.getTextOfLatestToast()));

        EditText password = login.findViewById(R.id.et_password);
        // rl_pass_hide toggles: the first tap shows the password and the second hides it again.
        login.findViewById(R.id.rl_pass_hide).performClick();
        Screens.idle(0);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.rl_pass_hide).performClick();
        Screens.idle(0);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
    }

    /**
     * Polls because the next activity may start only after asynchronous work; returns that
     * activity's class name.
     */
    private static String nextStarted() {
        String[] next = new String[1];
        Screens.waitFor(() -> (next[0] = RegisterActivityTest.nextStarted()) != null);
        return next[0];
    }
}
