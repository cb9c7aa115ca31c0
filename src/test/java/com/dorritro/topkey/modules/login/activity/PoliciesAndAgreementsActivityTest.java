/*
 * Checks that each agreement link on the login screen opens the policies screen, and that its
 * WebView loads a statement page from BackendServer's base URL. The looper is paused, so nothing
 * loads until the test runs it. The test therefore moves it on through Screens and polls the
 * WebView's shadow until a URL has been loaded.
 */
package com.dorritro.topkey.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dorritro.lms.sdk.LMS;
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
public class PoliciesAndAgreementsActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    @Test
    public void loginLinksOpenTheStatementPagesFromTheServer() {
        Activity login = Screens.launch(LoginActivity.class);
        String base = BackendServer.get().baseUrl();
        login.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(base + "statement/3.html", loadedUrl(Screens.next()));
        login.findViewById(R.id.tv_privacy_agreement).performClick();
        assertEquals(base + "statement/0.html", loadedUrl(Screens.next()));
    }

    private static String loadedUrl(Activity policies) {
        WebView web = policies.findViewById(R.id.wv_webview);
        // Loading is queued on the paused looper, so the last loaded URL stays null until
        // Screens.waitFor has run that work. Reading it at once would give null.
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }
}
