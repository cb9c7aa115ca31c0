/*
 * Tests of the settings screen, the about screen, the tutorial and a refused token, all against
 * the stub backend. fromPersonalTab logs in, moves MainActivity's bottom bar to the personal tab,
 * checks that the tab shows the email and returns the intent that the chosen row starts; the tests
 * then launch that intent through Screens. login and nextStarted work at a lower level: one adds
 * an account and logs in through the SDK alone, and the other reads Robolectric's queue of started
 * activities. The version-check test changes the backend's app version and restores it in a
 * finally block.
 */
package com.dorritro.topkey.modules.main.activity;

import static com.dorritro.topkey.modules.main.activity.MainActivityTest.inDialog;
import static com.dorritro.topkey.modules.main.activity.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.modules.login.activity.PoliciesAndAgreementsActivity;
import com.dorritro.topkey.modules.main.fragment.PersonalFragment;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the tutorial's pages are drawn
public class SetUpActivityTest {

    /** Logs in and opens the personal tab's way with this id. */
    static Intent fromPersonalTab(String email, int id) {
        MainActivity main = MainActivityTest.logIn(email, MainActivityTest.PASSWORD);
        tap(main.findViewById(R.id.lt_botton).findViewById(R.id.rl_my));
        // The personal tab's fragment is looked up by type; get() throws if tapping rl_my did not
        // create it.
        PersonalFragment personal = (PersonalFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalFragment).findFirst().get();
        // The tab's name field shows the account email, which proves the tab is bound to the
        // logged-in user.
        assertEquals(email, ((TextView) personal.getView().findViewById(R.id.tv_name)).getText().toString());
        return tap(personal.getView().findViewById(id));
    }

    @Test
    public void settingsWaysAndSignOut() {
        SetUpActivity setUp = Screens.launch(fromPersonalTab("setup@main.test", R.id.rl_set_up));
        assertEquals("V1.0.20241104", ((TextView) setUp.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(SetPasswordActivity.class.getName(), tap(setUp.findViewById(R.id.rl_set_password)).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), tap(setUp.findViewById(R.id.rl_contact_us)).getComponent().getClassName());
        Intent agreement = tap(setUp.findViewById(R.id.rl_useragreement));
        assertEquals(PoliciesAndAgreementsActivity.class.getName(), agreement.getComponent().getClassName());
        // The default of -1 makes a missing "type" extra fail, since the agreement must send 3 and
        // the privacy policy 0.
        assertEquals(3, agreement.getIntExtra("type", -1));
        assertEquals(0, tap(setUp.findViewById(R.id.rl_privacypolicy)).getIntExtra("type", -1));
        assertEquals(AboutActivity.class.getName(), tap(setUp.findViewById(R.id.rl_about)).getComponent().getClassName());

        // Sign out only opens a dialog; its tv_back button leads to LoginActivity and leaves the
        // SDK logged out.
        tap(setUp.findViewById(R.id.tv_sign_out));
        assertEquals(LoginActivity.class.getName(), tap(inDialog(R.id.tv_back)).getComponent().getClassName());
        assertFalse(LMS.getInstance().isLogin());
    }

    @Test
    public void aboutShowsVersionAndChecksTheServer() {
        MainActivityTest.logIn("about@main.test", MainActivityTest.PASSWORD);
        AboutActivity about = Screens.launch(AboutActivity.class);
        assertEquals(about.getString(R.string.edition) + " V1.0.20241104", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        tap(about.findViewById(R.id.tv_check_version));
        // With the backend's version unchanged, the check ends with the edition2 toast and no
        // dialog.
        Screens.waitFor(() -> about.getString(R.string.edition2).equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server's version to 2, named "2.0", makes the next check show the upgrade
        // dialog instead.
        BackendServer.get().setAppVersion(2, "2.0");
        try {
            tap(about.findViewById(R.id.tv_check_version));
            Screens.waitFor(() -> inDialog(R.id.tv_veision) != null);
        } finally {
            // Restoring version 1 even when the wait fails keeps later tests on the default
            // version.
            BackendServer.get().setAppVersion(1, "1.0");
        }
        // The dialog's text ends with the server's version name.
        assertTrue(((TextView) inDialog(R.id.tv_veision)).getText().toString().endsWith(": 2.0"));
    }

    @Test
    public void tutorialOpensFromThePersonalTab() {
        UsingTutorialsActivity tutorials = Screens.launch(fromPersonalTab("tutorials@main.test", R.id.rl_using_tutorials));
        assertEquals(tutorials.getString(R.string.product_use_tutorial), ((TextView) tutorials.findViewById(R.id.tv_message_title)).getText().toString());
        // The tutorial PDF was rendered with exactly one page, which needs the native graphics
        // mode set on the class.
        assertEquals(1, ((PDFView) tutorials.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void refusedTokenRemovesTheAccountAndShowsLogin() {
        login("out2@example.com");
        // The login above succeeded, so only tokens revoked afterwards can make the next server
        // call get refused.
        BackendServer.get().revokeTokens("out2@example.com");
        Screens.launch(StartDeviceManagementActivity.class);
        String[] next = new String[1];
        // The single-cell array carries the started class name out of the lambda, and the wait
        // also requires the SDK to be logged out by then.
        Screens.waitFor(() -> (next[0] = nextStarted()) != null && !LMS.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), next[0]);
        // The refusal is reported with the login_failed toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    private static void login(String email) {
        BackendServer.get().addAccount(email, AesHelper.encryptPass("abc12345"));
        boolean[] done = {false};
        // The callback sets done whatever the result, so this waits for the login to finish, not
        // for it to succeed.
        LMS.getInstance().login(email, "abc12345", true, bean -> done[0] = true);
        Screens.waitFor(() -> done[0]);
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when no activity has been started since the queue was last read.
        return next == null ? null : next.getComponent().getClassName();
    }
}
