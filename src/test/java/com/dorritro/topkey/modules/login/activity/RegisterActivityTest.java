/*
 * Covers the registration screen against BackendServer: one test signs up and ends logged in on
 * device management, the other covers the screen's own checks and the server's refusals. The
 * shared helpers do three jobs: they fill the screen's fields, request a code and read it back
 * from the backend, and read which activity the app started. SupplementaryInformationActivityTest
 * reuses nextStarted. Because the looper is paused, each tap is followed by Screens.idle or
 * waitFor so that posted work runs before anything is asserted.
 */
package com.dorritro.topkey.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.activity.StartDeviceManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    @Test
    public void registersLogsInAndOpensDeviceManagement() {
        Activity login = Screens.launch(LoginActivity.class);
        login.findViewById(R.id.lt_register_now).performClick();
        Screens.idle(0);
        RegisterActivity register = Screens.next();
        String code = requestCode(register, "reg1@example.com");
        type(register, code, "abc12345", "abc12345");
        register.findViewById(R.id.tv_register).performClick();
        Screens.idle(0);
        String[] next = new String[1];
        // The one-element array lets the lambda keep the class name it read. nextStarted consumes
        // the intent, so a second call would return a later start or null.
        Screens.waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(StartDeviceManagementActivity.class.getName(), next[0]);
        assertTrue(LMS.getInstance().isLogin());
        assertEquals("reg1@example.com", LMS.getInstance().getLoginName());
    }

    @Test
    public void rulesCountdownAndServerRefusals() {
        RegisterActivity register = Screens.launch(RegisterActivity.class);
        TextView codeButton = register.findViewById(R.id.tv_email_verification_code);
        String code = requestCode(register, "reg2@example.com");
        assertFalse(codeButton.isEnabled());
        // Right after the code request, the button counts down from 59, shown as the recapture
        // text with the seconds in brackets. Running 60000 ms of the paused clock brings back the
        // plain text and enables the button.
        assertEquals(register.getString(R.string.recapture) + "(59)", codeButton.getText().toString());
        Screens.idle(60000);
        assertTrue(codeButton.isEnabled());
        assertEquals(register.getString(R.string.recapture), codeButton.getText().toString());

        TextView button = register.findViewById(R.id.tv_register);
        // A seven-character password, one short of the eight in abc12345, keeps the register
        // button disabled before any tap.
        type(register, code, "abc1234", "abc1234");
        assertFalse(button.isEnabled());
        // Each of these is refused with the password tip toast: letters only (8 characters),
        // digits only (8), and a 21-character mix. So the rule needs both letters and digits and
        // caps the length somewhere from 8 to 20.
        for (String bad : new String[]{"abcdefgh", "12345678", "abc12345678901234567x"}) {
            type(register, code, bad, bad);
            button.performClick();
            Screens.idle(0);
            assertEquals(register.getString(R.string.lms_login_password_error_tip), ShadowToast.getTextOfLatestToast());
        }
        type(register, code, "abc12345", "abc12346");
        button.performClick();
        Screens.idle(0);
        assertEquals(android.view.View.VISIBLE, register.findViewById(R.id.tv_inconsistent_error).getVisibility());
        ((EditText) register.findViewById(R.id.et_email_address)).setText("reg2@example");
        type(register, code, "abc12345", "abc12345");
        button.performClick();
        Screens.idle(0);
        assertEquals(android.view.View.VISIBLE, register.findViewById(R.id.tv_email_error).getVisibility());

        ((EditText) register.findViewById(R.id.et_email_address)).setText("reg2@example.com");
        // Whatever code the server sent, typing a different six-digit one makes it refuse the
        // request, shown by the z105 message toast.
        type(register, "000000".equals(code) ? "111111" : "000000", "abc12345", "abc12345");
        button.performClick();
        Screens.idle(0);
        Screens.waitFor(() -> register.getString(R.string.http_code_z105).equals(ShadowToast.getTextOfLatestToast()));

        // With an account already held by the backend under this address, the test expects
        // registering it to end in the z107 message toast.
        BackendServer.get().addAccount("reg3@example.com", AesHelper.encryptPass("abc12345"));
        ((EditText) register.findViewById(R.id.et_email_address)).setText("reg3@example.com");
        type(register, code, "abc12345", "abc12345");
        button.performClick();
        Screens.idle(0);
        Screens.waitFor(() -> register.getString(R.string.http_code_z107).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the e-mail, asks for a code and reads it where the stand-in writes it. */
    static String requestCode(Activity screen, String email) {
        ((EditText) screen.findViewById(R.id.et_email_address)).setText(email);
        screen.findViewById(R.id.tv_email_verification_code).performClick();
        Screens.idle(0);
        // The wait also requires the button to be disabled. That shows the screen has taken the
        // server's reply and started its countdown, not only that the backend stored a code.
        Screens.waitFor(() -> BackendServer.get().lastCode(email) != null
                && !screen.findViewById(R.id.tv_email_verification_code).isEnabled());
        return BackendServer.get().lastCode(email);
    }

    static void type(Activity screen, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_verification)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_inconsistent)).setText(again);
    }

    /**
     * Consumes the next started-activity intent from the application's shadow and returns its
     * class name, or null when none is queued. Each call therefore sees a later start than the one
     * before.
     */
    static String nextStarted() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
