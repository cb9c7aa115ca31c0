/*
 * Walks through the account screens that LMS opens: user info, change name, change password and
 * delete user. Each test logs in a fresh account with LmsCallsTest.loggedIn and works the screen's
 * views by id. It then checks the effect on BackendServer, on LMS's login state and on the logout
 * callback passed to activityUserInfo.
 */
package com.dorritro.lms.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.LmsCallsTest;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.lms.sdk.weiget.ExpandEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.Screens;
import stub.backend.BackendServer;

/** LMS.activityUserInfo / activityModifyName / activityModifyPass and the delete-user screen. */
@RunWith(RobolectricTestRunner.class)
public class LmsUserInfoActivityTest {

    private final BackendServer server = BackendServer.get();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void userInfoShowsTheServersDataAndNameAndPasswordAreChanged() {
        String email = LmsCallsTest.loggedIn(null);
        // The name is set on the server before the screen opens, and the screen loads it
        // afterwards, hence the wait.
        server.account(email).getJSONObject("profile").put("name", "Ada");
        int[] logouts = {0};
        LMS.getInstance().activityUserInfo(() -> logouts[0]++);
        LmsUserInfoActivity info = Screens.next();
        Screens.waitFor(() -> text(info, R.id.tv_user_name).equals("Ada"));
        // The e-mail and the dorritroId shown come from the logged-in account.
        assertEquals(email, text(info, R.id.tv_email));
        assertEquals(server.account(email).getString("dorritroId"), text(info, R.id.tv_user_id));

        LMS.getInstance().activityModifyName();
        LmsModifyNameActivity name = Screens.next();
        ((EditText) name.findViewById(R.id.et_user_name)).setText("Grace");
        name.findViewById(R.id.btn_confirm).performClick();
        // Confirming the name closes the screen once the server has the new name.
        Screens.waitFor(name::isFinishing);
        assertEquals("Grace", server.account(email).getJSONObject("profile").getString("name"));

        // Changing the password needs the old password, the new one, its confirmation and an
        // e-mail code.
        LMS.getInstance().activityModifyPass();
        LmsModifyPassActivity pass = Screens.next();
        ((ExpandEditText) pass.findViewById(R.id.et_old_pass)).setText(LmsCallsTest.PASS);
        ((ExpandEditText) pass.findViewById(R.id.et_new_pass)).setText("Newpass22");
        ((ExpandEditText) pass.findViewById(R.id.et_confirm_pass)).setText("Newpass22");
        pass.findViewById(R.id.tv_get_code).performClick();
        Screens.waitFor(() -> server.lastCode(email) != null);
        ((EditText) pass.findViewById(R.id.et_code)).setText(server.lastCode(email));
        pass.findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor(pass::isFinishing);
        // A changed password logs out and calls the activityUserInfo callback exactly once.
        assertFalse(LMS.getInstance().isLogin());
        assertEquals(1, logouts[0]);
        assertEquals(AesHelper.encryptPass("Newpass22"), server.account(email).getString("password"));

        // When logged out, activityModifyPass opens the login screen instead.
        LMS.getInstance().activityModifyPass();
        assertEquals(LmsLoginActivity.class, Screens.next().getClass());
    }

    @Test
    public void getCodeStaysOffWhileItsCountdownRunsAndCountsFrom59AfterAFailure() {
        String email = LmsCallsTest.loggedIn(null);
        LmsDelUserActivity del = Screens.launch(LmsDelUserActivity.class);
        del.findViewById(R.id.tv_getcode).performClick();
        // The get-code button is disabled on the click itself, before any answer arrives.
        assertFalse(del.findViewById(R.id.tv_getcode).isEnabled());

        LMS.getInstance().activityModifyPass();
        LmsModifyPassActivity pass = Screens.next();
        TextView getCode = pass.findViewById(R.id.tv_get_code);
        String url = UrlConstant.URL_SEND_VERCODE;
        // With the send URL unreachable the request fails, and idle(0) lets the failure be handled
        // while the URL is still broken.
        UrlConstant.URL_SEND_VERCODE = "unreachable";
        try {
            getCode.performClick();
            Screens.idle(0);
        } finally {
            UrlConstant.URL_SEND_VERCODE = url;
        }
        // The failure enables the button again.
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        Screens.idle(0);
        // The second countdown starts again from 59.
        assertEquals("59S", text(pass, R.id.tv_get_code));
        Screens.waitFor(() -> server.lastCode(email) != null);
    }

    @Test
    public void logoutAndDeleteUserFromTheUserInfoScreen() {
        LmsCallsTest.loggedIn(null);
        int[] logouts = {0};
        LMS.getInstance().activityUserInfo(() -> logouts[0]++);
        LmsUserInfoActivity info = Screens.next();
        info.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation, and the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertFalse(LMS.getInstance().isLogin());
        assertEquals(1, logouts[0]);

        String email = LmsCallsTest.loggedIn(null);
        // This time activityUserInfo is given no logout callback.
        LMS.getInstance().activityUserInfo();
        Screens.<LmsUserInfoActivity>next().findViewById(R.id.tv_del_user).performClick();
        LmsDelUserActivity del = Screens.next();
        del.findViewById(R.id.tv_getcode).performClick();
        Screens.waitFor(() -> server.lastCode(email) != null);
        ((EditText) del.findViewById(R.id.et_code)).setText(server.lastCode(email));
        del.findViewById(R.id.btn_confirm).performClick();
        // The delete also needs a confirming dialog. After it, the account is gone from the server
        // and LMS is logged out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        Screens.waitFor(del::isFinishing);
        assertNull(server.account(email));
        assertFalse(LMS.getInstance().isLogin());
    }
}
