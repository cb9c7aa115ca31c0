/*
 * Drives the login screens through their own views. LMS opens a screen and Screens.next returns
 * it; the test then fills in fields and clicks, while BackendServer supplies the verification
 * codes and records the accounts. One screen switches between register, login and
 * forgotten-password modes through mShowType, and the callbacks given to LMS report the results.
 */
package com.dorritro.lms.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.LmsCallsTest;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.bean.RegisterBean;
import com.dorritro.lms.sdk.utils.AesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import start.Screens;
import stub.backend.BackendServer;

/** LMS.activityRegister / activityLogin / dialogLogin and the login screens they open. */
@RunWith(RobolectricTestRunner.class)
public class LmsBaseLoginActivityTest {

    private final BackendServer server = BackendServer.get();

    @Test
    public void registerThenLogInAndTheRememberedPasswordIsFilledIn() {
        AtomicReference<RegisterBean> registered = new AtomicReference<>();
        LMS.getInstance().activityRegister(registered::set);
        LmsLoginActivity screen = Screens.next();
        String email = "r" + System.nanoTime() + "@example.com";
        screen.mEtName.setText(email);
        // The code button makes the server send a code to the typed e-mail, and the test reads
        // that code back from the server.
        screen.mBtnVerCode.performClick();
        Screens.waitFor(() -> server.lastCode(email) != null);
        screen.mEtPass.setText(LmsCallsTest.PASS);
        screen.mEtConfirmPass.setText(LmsCallsTest.PASS);
        screen.mEtVerCode.setText(server.lastCode(email));
        screen.mCbPrivateTip.setChecked(true);
        screen.mBtnLogin.performClick();
        Screens.waitFor(() -> registered.get() != null);
        assertEquals(LMS.SUCCESS, registered.get().code);
        assertEquals(AesHelper.encryptPass(LmsCallsTest.PASS), server.account(email).getString("password"));

        // After registering, the screen stays open in login mode with the e-mail kept, so a second
        // click logs the new account in.
        assertEquals(LmsBaseLoginActivity.TYPE_LOGIN, screen.mShowType);
        // Ticking remember stores the password for the next login screen.
        screen.mCbRemember.setChecked(true);
        screen.mBtnLogin.performClick();
        Screens.waitFor(screen::isFinishing);
        assertEquals(email, LMS.getInstance().getLoginName());

        AtomicReference<LoginBean> login = new AtomicReference<>();
        LMS.getInstance().activityLogin(login::set);
        LmsLoginActivity again = Screens.next();
        // The remembered e-mail and password are filled in, so the click logs in without any
        // typing.
        assertEquals(email, again.mEtName.getText().toString());
        assertEquals(LmsCallsTest.PASS, again.mEtPass.getText());
        again.mBtnLogin.performClick();
        Screens.waitFor(() -> login.get() != null);
        assertEquals(LMS.SUCCESS, login.get().code);
    }

    @Test
    public void dialogLoginResetsAForgottenPasswordShowsTheStatementAndLogsIn() {
        String email = "f" + System.nanoTime() + "@example.com";
        server.addAccount(email, AesHelper.encryptPass("Forgot111"));
        AtomicReference<LoginBean> login = new AtomicReference<>();
        AtomicBoolean synced = new AtomicBoolean();
        LMS.getInstance().dialogLogin(login::set, synced::set);
        LmsLoginDialogActivity screen = Screens.next();

        // The privacy tip opens LmsStatementActivity, which loads statement 4 from the server's
        // base URL.
        screen.mTvPrivateTip.performClick();
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        LmsStatementActivity statement = Screens.next();
        assertEquals(server.baseUrl() + "statement/4.html", shadowOf(statement.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());

        // The forget link turns the same screen into reset mode, and the login button then submits
        // the new password together with the code.
        screen.mTvForgetPass.performClick();
        screen.mEtName.setText(email);
        screen.mBtnVerCode.performClick();
        Screens.waitFor(() -> server.lastCode(email) != null);
        screen.mEtPass.setText(LmsCallsTest.PASS);
        screen.mEtConfirmPass.setText(LmsCallsTest.PASS);
        screen.mEtVerCode.setText(server.lastCode(email));
        screen.mBtnLogin.performClick();
        // A successful reset returns the screen to login mode and shows a dialog with the
        // password-changed message.
        Screens.waitFor(() -> screen.mShowType == LmsBaseLoginActivity.TYPE_LOGIN);
        assertEquals(screen.getString(R.string.lms_tip_password_changed_successfully),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());

        // The new password is set again before the login click. The wait covers both the login and
        // the sync callback, after which the dialog screen finishes.
        screen.mEtPass.setText(LmsCallsTest.PASS);
        screen.mBtnLogin.performClick();
        Screens.waitFor(() -> login.get() != null && synced.get());
        assertEquals(LMS.SUCCESS, login.get().code);
        assertTrue(screen.isFinishing());
    }
}
