/*
 * Logs in through LMS against BackendServer and checks what LMS keeps: the password in encoded
 * form, the history list, and the logged-users list of AccountManagerHelper. Each test starts from
 * BaseActivityTest.login, which returns the e-mail of a logged-in account whose password is
 * Passw0rd1. The login helper blocks until its callback has answered.
 */
package com.dorritro.lms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briberel.comm.base.BaseActivityTest;
import com.dorritro.lms.sdk.bean.HistoryUserBean;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.encryption.Encryption;
import com.dorritro.lms.sdk.utils.AesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LMSTest {

    private static LoginBean login(String email, String password) {
        // A one-slot array lets the lambda hand back the bean, and remember is false here.
        LoginBean[] result = new LoginBean[1];
        LMS.getInstance().login(email, password, false, bean -> result[0] = bean);
        Screens.waitFor(() -> result[0] != null);
        return result[0];
    }

    private static List<String> historyEmails() {
        List<String> emails = new ArrayList<>();
        for (HistoryUserBean user : LMS.getInstance().getHistoryUsers()) {
            emails.add(user.email);
        }
        return emails;
    }

    @Test
    public void passwordIsKeptEncodedAndTheKeptOneLogsInAgain() {
        String email = BaseActivityTest.login();
        String kept = LMS.getInstance().getLoginPass();
        assertNotEquals("Passw0rd1", kept);
        assertEquals("Passw0rd1", Encryption.decodeKey(kept));

        // The kept encoded string is itself accepted as the password, and it stays the same after
        // this login.
        assertEquals(LMS.SUCCESS, login(email, kept).code);
        assertEquals(kept, LMS.getInstance().getLoginPass());
        // A wrong password gives code 6002 and leaves LMS logged out.
        assertEquals(6002, login(email, "Wrong0pass").code);
        assertFalse(LMS.getInstance().isLogin());

        String url = UrlConstant.URL_LOGIN;
        // An unreachable login URL must give LMS.ERROR. The finally restores the static URL
        // because later tests share it.
        UrlConstant.URL_LOGIN = "unreachable";
        try {
            assertEquals(LMS.ERROR, login(email, "Passw0rd1").code);
        } finally {
            UrlConstant.URL_LOGIN = url;
        }
    }

    private static String password(List<HistoryUserBean> users, String email) {
        List<String> passwords = new ArrayList<>();
        for (HistoryUserBean user : users) {
            if (email.equals(user.email)) passwords.add(Encryption.decodeKey(user.password));
        }
        // Exactly one entry is expected per e-mail, so a second login of the same account must
        // replace its entry rather than add another.
        assertEquals(1, passwords.size());
        return passwords.get(0);
    }

    @Test
    public void historyAndLoggedUsersKeepEachAccountsOwnLatestPassword() {
        String first = BaseActivityTest.login();
        String second = "second+" + System.nanoTime() + "@test.com";
        BackendServer.get().addAccount(second, AesHelper.encryptPass("Second22"));
        assertEquals(LMS.SUCCESS, login(second, "Second22").code);
        // Logging in the second account must not change the password kept for the first.
        assertEquals("Passw0rd1", password(LMS.getInstance().getAccountManagerHelper().getLoggedUsers(), first));

        // The password is changed only on the server, so the history must take the one used in the
        // latest login.
        BackendServer.get().account(second).put("password", AesHelper.encryptPass("Changed33"));
        assertEquals(LMS.SUCCESS, login(second, "Changed33").code);
        assertEquals("Changed33", password(LMS.getInstance().getHistoryUsers(), second));
    }

    @Test
    public void historyKeepsEachLoggedInUserUntilDeleted() {
        String first = BaseActivityTest.login();
        String second = BaseActivityTest.login();
        assertTrue(historyEmails().containsAll(List.of(first, second)));

        // Only the e-mail identifies the user to delete, and the password may be null. The account
        // must leave both the history and the logged-users list.
        LMS.getInstance().deleteHistoryUser(Collections.singletonList(new HistoryUserBean(first, null)));
        assertFalse(historyEmails().contains(first));
        assertTrue(historyEmails().contains(second));
        for (HistoryUserBean account : LMS.getInstance().getAccountManagerHelper().getLoggedUsers()) {
            assertNotEquals(first, account.email);
        }
    }
}
