/*
 * Robolectric tests of the set-password screen, run against the stub backend. withCode logs in,
 * opens the screen from settings and requests a code, and fill then types the code and both
 * password fields before submit is tapped. The stored account on the backend is the ground truth:
 * its "password" field is compared with AesHelper.encryptPass of the expected text. A wrong code
 * must leave both the screen and that stored value unchanged.
 */
package com.dorritro.topkey.modules.main.activity;

import static com.dorritro.topkey.modules.main.activity.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    /** Logs in, opens set password from the settings and asks for the code (type 2). */
    static SetPasswordActivity withCode(String email) {
        MainActivityTest.logIn(email, MainActivityTest.PASSWORD);
        SetUpActivity setUp = Screens.launch(SetUpActivity.class);
        SetPasswordActivity set = Screens.launch(tap(setUp.findViewById(R.id.rl_set_password)));
        TextView send = set.findViewById(R.id.tv_email_verification_code);
        tap(send);
        // The send button is disabled while its countdown runs, so waiting for that means the code
        // request has been made.
        Screens.waitFor(() -> !send.isEnabled());
        // During the countdown the label reads the recapture text followed by "(" and the
        // remaining time.
        assertTrue(send.getText().toString().startsWith(set.getString(R.string.recapture) + "("));
        // The backend has recorded a code for this email, which callers read back with lastCode to
        // fill the form.
        assertNotNull(BackendServer.get().lastCode(email));
        return set;
    }

    static void fill(SetPasswordActivity set, String code, String password, String confirm) {
        ((EditText) set.findViewById(R.id.et_verification)).setText(code);
        ((EditText) set.findViewById(R.id.et_password)).setText(password);
        ((EditText) set.findViewById(R.id.et_inconsistent)).setText(confirm);
    }

    @Test
    public void newPasswordSetAndUsedAtTheNextLogin() {
        String email = "password@main.test";
        SetPasswordActivity set = withCode(email);
        fill(set, BackendServer.get().lastCode(email), "NewPassw0rd", "NewPassw0rd");
        set.findViewById(R.id.tv_submit).performClick();
        // The screen finishing is the sign that the submit passed; the success screen is then the
        // next started activity.
        Screens.waitFor(set::isFinishing);
        PasswordSetSuccessfullyActivity done = Screens.next();
        // The server now holds the new password in the same encrypted form the SDK sends.
        assertEquals(AesHelper.encryptPass("NewPassw0rd"), BackendServer.get().account(email).getString("password"));
        // tap returns the intent the button started, so the back-to-login button is checked to
        // lead to MainActivity.
        assertEquals(MainActivity.class.getName(), tap(done.findViewById(R.id.tv_back_to_login)).getComponent().getClassName());

        LMS.getInstance().logout();
        // Logging in again with the new password proves the server accepts it, not just that the
        // screen closed.
        assertNotNull(MainActivityTest.logIn(email, "NewPassw0rd"));
    }

    @Test
    public void rulesMatchAndServerCode() {
        String email = "password-rules@main.test";
        SetPasswordActivity set = withCode(email);
        TextView submit = set.findViewById(R.id.tv_submit);
        // With a three-digit code, submit stays disabled even though both passwords are valid and
        // match.
        fill(set, "123", "NewPassw0rd", "NewPassw0rd");
        assertFalse(submit.isEnabled());
        // A four-digit code enables submit, so the password rules are checked next: letters only
        // gives the password-rule toast.
        fill(set, "1234", "lettersonly", "lettersonly");
        tap(submit);
        assertEquals(set.getString(R.string.lms_login_password_error_tip), ShadowToast.getTextOfLatestToast());
        // Here the two passwords differ by one character, which gives the inconsistency toast.
        fill(set, "1234", "NewPassw0rd", "NewPassw0rd2");
        tap(submit);
        assertEquals(set.getString(R.string.lms_tip_password_inconsistency), ShadowToast.getTextOfLatestToast());
        String right = BackendServer.get().lastCode(email);
        // Picks a code that is surely wrong: 999999 unless the server's code is 999999, in which
        // case 111111.
        fill(set, right.equals("999999") ? "111111" : "999999", "NewPassw0rd", "NewPassw0rd");
        // A null result means the tap started no activity.
        assertNull(tap(submit));
        // Half a second lets the server answer, after which the screen is still open and the
        // stored password is still the original one.
        Screens.idle(500);
        assertFalse(set.isFinishing());
        assertEquals(AesHelper.encryptPass(MainActivityTest.PASSWORD), BackendServer.get().account(email).getString("password"));
    }
}
